package unnamed;

import javafx.stage.FileChooser.ExtensionFilter;

/** A filter of a file dialog: its description and the patterns ("*.ext") of the files it shows. */
public class FileFilter2 {

	private final ExtensionFilter filter;

	/**
	 * The description's text is read once here; later changes to the message don't reach the
	 * filter.
	 */
	public FileFilter2(Messages description, String... patterns) {
		filter = new ExtensionFilter(description.toString(), patterns);
	}

	public ExtensionFilter toExtensionFilter() {
		return filter;
	}
}
