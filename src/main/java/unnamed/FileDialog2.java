package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/** The outcome of a file dialog: whether it was approved, the files chosen and the filter in force. */
public class FileDialog2 {

	private final boolean approved;
	private final List<File> files;
	private final ExtensionFilter selectedFilter;

	public FileDialog2(boolean approved, List<File> files, ExtensionFilter selectedFilter) {
		this.approved = approved;
		// A null list becomes an empty one, so getFiles never returns null.
		this.files = files == null ? new ArrayList<>() : files;
		this.selectedFilter = selectedFilter;
	}

	public boolean isApproved() {
		// An approval with no file chosen counts as not approved.
		return approved && !files.isEmpty();
	}

	public List<File> getFiles() {
		return files;
	}

	public File getFile() {
		return selectedFile();
	}

	/** The first file chosen, or null. */
	public File selectedFile() {
		return files.isEmpty() ? null : files.get(0);
	}

	public ExtensionFilter getSelectedFilter() {
		return selectedFilter;
	}
}
