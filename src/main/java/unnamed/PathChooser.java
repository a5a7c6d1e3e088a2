package unnamed;

import java.awt.Component;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

public class PathChooser extends JFileChooser {

	private static final long serialVersionUID = 1L;

	public PathChooser() {
	}

	public PathChooser(File currentDirectory) {
		super(currentDirectory);
	}

	/**
	 * Lets the user choose a folder, starting at start, in the program's directory chooser (a native one on macOS), which
	 * sticks to the parent where that is a dialog; null where the user cancels.
	 */
	public static Path choose(String title, Path start, Component parent) {
		// Only a JDialog parent is passed on; any other parent, such as a frame, leaves the
		// chooser without one.
		FileChooser chooser = FileChooser.createDirectoryDialog(parent instanceof JDialog dialog ? dialog : null,
				start == null ? null : start.toString(), title);
		chooser.open();
		// Null where nothing was chosen.
		return chooser.getSelectedFile() == null ? null : chooser.getSelectedFile().toPath();
	}
}
