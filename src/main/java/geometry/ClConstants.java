package geometry;

/** A mode number shared by the program's parts. */
public class ClConstants {

	/**
	 * Static, so there is one value for the whole program. It is read and written without
	 * synchronisation.
	 */
	private static int mode;

	public static int getMode() {
		return mode;
	}

	public static void setMode(int mode) {
		ClConstants.mode = mode;
	}
}
