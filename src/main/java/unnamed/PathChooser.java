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
}
