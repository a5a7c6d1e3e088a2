package unnamed;

import java.util.ArrayList;
import java.util.List;

import options.Choice;

/** The order the views are run through, and the step between them (its sign gives the direction). */
public enum Sequence {
	FORWARD, BACKWARD, RANDOM;

	/**
	 * Both fields are static and shared by every constant; the choices read and set current.
	 */
	private static Sequence current = FORWARD;
	private static int value;

	public static List<Choice> getChoices() {
		List<Choice> choices = new ArrayList<>();
		for (Sequence item : values()) {
			choices.add(new Choice(item.toString(), () -> current == item, () -> current = item));
		}
		return choices;
	}

	public static Sequence getDefault() {
		return FORWARD;
	}

	/** The step set by the user; 0 where none is set yet. */
	public static int getValue() {
		return value;
	}

	public static void setValue(int step) {
		value = step;
	}

	/** What is kept for the next start: the step. */
	public static int getSequence() {
		// Gives the same step as getValue, not the current order.
		return value;
	}
}
