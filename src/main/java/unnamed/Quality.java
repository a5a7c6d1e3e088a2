/*
 * Three quality levels with one shared static current level, which each Choice from getChoices
 * reads and sets.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import options.Choice;

/** The quality the views are drawn in. */
public enum Quality {
	LOW, MEDIUM, HIGH;

	private static Quality current = MEDIUM;

	public static List<Choice> getChoices() {
		List<Choice> choices = new ArrayList<>();
		for (Quality item : values()) {
			choices.add(new Choice(item.toString(), () -> current == item, () -> current = item));
		}
		return choices;
	}

	/**
	 * Fixed at MEDIUM, whatever the current level is.
	 */
	public static Quality getDefault() {
		return MEDIUM;
	}
}
