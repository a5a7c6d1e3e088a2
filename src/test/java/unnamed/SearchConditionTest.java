/*
 * Builds two condition groups over a record's named fields and joins them by OR. It then narrows
 * the second group by an AND with a nested group, checking which records match at each stage.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;

/** The filter panel's conditions: each option's field is matched in its mode, and the options are joined by OR. */
class SearchConditionTest {

	@Test
	void optionsJoinedByOrMatchInTheirModeAndCase() {
		ConditionGroup group = new ConditionGroup(
				new TextCondition("name", TextCondition.containsMode("starts_with"), "pla", TextCondition.exactMode("false")));
		ConditionGroup byTag = new ConditionGroup(
				new TextCondition("tag", TextCondition.containsMode("unknown"), "Steel", TextCondition.exactMode("true")));
		group.add(byTag, Connective.L_OR);

		assertTrue(group.matches(Map.of("name", "Plate 2", "tag", "wood")));
		assertTrue(group.matches(Map.of("name", "Beam", "tag", "hot Steel")));
		assertFalse(group.matches(Map.of("name", "A plate", "tag", "steel")));
		// With no name field and a tag other than Steel, neither option matches.
		assertFalse(group.matches(Map.of("tag", "iron")));

		// The tag option now also needs the name to equal "beam", with case ignored, so "Girder"
		// fails and "BEAM" passes.
		byTag.add(new ConditionGroup(new TextCondition("name", MatchMode.EQUALS, "beam", MatchOption.IGNORE_CASE)), Connective.L_AND);
		assertFalse(group.matches(Map.of("name", "Girder", "tag", "Steel")));
		assertTrue(group.matches(Map.of("name", "BEAM", "tag", "Steel")));
	}
}
