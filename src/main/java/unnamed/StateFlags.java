package unnamed;

/** A flag of the program's state, read by the dialogs; set, so that their plain path runs. */
public class StateFlags {

	/**
	 * Starts at 1, and the class has no setter.
	 */
	private static int current = 1;

	public static int current() {
		return current;
	}
}
