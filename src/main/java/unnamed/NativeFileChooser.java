/*
 * Wraps an AWT FileDialog: open shows it and records the directory joined with the file name,
 * which getSelectedFile returns until the next open.
 */
package unnamed;

import java.awt.FileDialog;
import java.io.File;

/**
 * <p>
 * This class represents a FileChooser which uses a java.awt.FileDialog.
 */
class NativeFileChooser extends FileChooser {
	
	private final FileDialog dialog;
	
	NativeFileChooser(FileDialog dialog) {
		this.dialog = dialog;
	}
	
	File selectedFile = null;
	
	@Override
	public void open() {
		// Cleared first so a cancelled dialog leaves null instead of the previous choice.
		selectedFile = null;
		
		dialog.setVisible(FileChooser.ON);
		dialog.toFront();
		
		final String fileName = dialog.getFile();
		final String directory = dialog.getDirectory();
		
		if(fileName != null && directory != null) {
			selectedFile = new File(directory, fileName);
		}
	}
	
	@Override
	public File getSelectedFile() {
		return selectedFile;
	}
}
