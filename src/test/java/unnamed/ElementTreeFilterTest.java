/*
 * Builds a small element layout, wraps it in an ElementTreeTable and sends filter events to check
 * which rows stay shown.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/** The element tree of the main window shows, under the search panel's filter, only the rows that match. */
class ElementTreeFilterTest {

	@Test
	void filterShowsMatchingElementsWithTheirParentsAndClearingShowsAll() {
		Layout layout = new Layout();
		PropertyMap steel = new PropertyMap();
		steel.put("Type", "steel");
		layout.createElement("a", "Beam 1", 1L, steel);
		ElementView group = layout.createElement("b", "Group", 2L, new PropertyMap());
		PropertyMap wood = new PropertyMap();
		wood.put("Type", "wood");
		group.add(new ElementView("c", "Plate", 3L, wood));
		ElementTreeTable tree = new ElementTreeTable(layout.getRoot(), new TreeModel(layout.getRoot().getView(),
				new String[] { "Name", "Type" }), null, false, 0, new PropertyMap(), new PropertyMap(), new ArrayList<>(),
				new PropertyMap());
		// Expanded, the tree shows three rows: Beam 1, Group, and Plate under Group.
		tree.expandAll();
		assertEquals(3, tree.getRowCount());

		// The condition compares Type with EQUALS ignoring case, so WOOD matches Plate's wood but
		// not Beam 1's steel, and Group has no Type at all.
		ConditionGroup byType = new ConditionGroup(new TextCondition("Type", MatchMode.EQUALS, "WOOD", MatchOption.IGNORE_CASE));
		PropertyMap content = new PropertyMap();
		content.put("group", byType);
		tree.filterChanged(new FilterEvent(content));
		assertEquals(2, tree.getRowCount(), "the matching plate and the group that holds it");
		assertEquals("Plate", tree.getModel().getValueAt(1, 0));

		// A name condition that no element meets hides every row, ancestors included.
		content.put("group", new ConditionGroup(new TextCondition("Name", MatchMode.CONTAINS, "none", null)));
		tree.filterChanged(new FilterEvent(content));
		assertEquals(0, tree.getRowCount());

		// Clearing the filter brings back all three rows.
		tree.filterCleared(new FilterEvent(null));
		assertEquals(3, tree.getRowCount());
	}
}
