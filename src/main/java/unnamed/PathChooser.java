package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

public class PathChooser extends JFileChooser {

	private static final long serialVersionUID = 1L;

	public PathChooser() {
	}

	public PathChooser(File currentDirectory) {
		super(currentDirectory);
	}

	/** Lets the user choose a folder, starting at start; null where the user cancels. */
	public static java.nio.file.Path choose(String title, java.nio.file.Path start, java.awt.Component parent) {
		PathChooser chooser = new PathChooser(start == null ? null : start.toFile());
		chooser.setDialogTitle(title);
		chooser.setFileSelectionMode(DIRECTORIES_ONLY);
		if (chooser.showDialog(parent, null) != APPROVE_OPTION || chooser.getSelectedFile() == null)
			return null;
		return chooser.getSelectedFile().toPath();
	}
}
