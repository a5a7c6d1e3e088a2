/*
 * Folds a condition and its chained groups over a record strictly left to right, with no
 * precedence between connectives.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A condition and the groups joined after it, read from left to right. */
public class ConditionGroup {

	private final TextCondition condition;
	private final List<ConditionGroup> next = new ArrayList<>();
	private final List<Connective> connectives = new ArrayList<>();

	public ConditionGroup(TextCondition condition) {
		this.condition = condition;
	}

	public void add(ConditionGroup group, Connective connective) {
		next.add(group);
		connectives.add(connective);
	}

	public boolean matches(Map<?, ?> record) {
		boolean result = condition.matches(record);
		for (int i = 0; i < next.size(); i++) {
			boolean other = next.get(i).matches(record);
			// Any connective but L_OR acts as AND: A and B or C gives (A && B) || C.
			result = connectives.get(i) == Connective.L_OR ? result || other : result && other;
		}
		return result;
	}
}
