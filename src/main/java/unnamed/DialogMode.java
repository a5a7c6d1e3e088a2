package unnamed;

/**
 * How a dialog works: a document dialog with or without validation, a file dialog that opens one file, or a
 * coordinate dialog that moves shapes freely or sets the coordinates of an export or an import.
 */
public enum DialogMode {
	DEFAULT, VALIDATION, MANDATORYVALIDATION, OPEN_ONE, FREE, EXPORT, IMPORT;

	/**
	 * One state shared by all constants and callers; state() and flag() read the same value.
	 */
	private static int state;

	public static int state() {
		return state;
	}

	public static int flag() {
		return state;
	}

	public static void setState(int newState) {
		state = newState;
	}
}
