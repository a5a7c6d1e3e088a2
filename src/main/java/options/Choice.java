package options;

import java.util.function.BooleanSupplier;

/** One of the values that a setting can take: its name, whether it is in force, and how it is put in force. */
public class Choice {

	private final String name;
	private final BooleanSupplier current;
	private final Runnable select;

	public Choice(String name, BooleanSupplier current, Runnable select) {
		this.name = name;
		this.current = current;
		this.select = select;
	}

	public boolean isCurrent() {
		// Asked on every call, so the answer follows the setting as it changes.
		return current.getAsBoolean();
	}

	public void select() {
		select.run();
	}

	@Override
	public String toString() {
		// Gives the name, so the choice shows as its name wherever an object's text is used.
		return name;
	}
}
