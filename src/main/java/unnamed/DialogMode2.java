package unnamed;

/** What a file dialog is for: opening one file or several, or saving one. */
public enum DialogMode2 {
	/**
	 * Saving covers only one file; there is no mode for saving several.
	 */
	OPEN_ONE, OPEN_MULTIPLE, SAVE_ONE
}
