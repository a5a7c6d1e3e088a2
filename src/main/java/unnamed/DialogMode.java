package unnamed;

/** How a dialog works: a document dialog with or without validation, or a file dialog that opens one file. */
public enum DialogMode {
	DEFAULT, VALIDATION, MANDATORYVALIDATION, OPEN_ONE
}
