package unnamed;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * <p>
 * This class is a directory chooser for Swing file choosers (so called Swing dialogs). Objects of this class are not meant to be instantiated directly, but <i>always</i> via FileChooser's <i>createDirectoryDialog</i>-method. 
 */
class SwingDirectoryChooser extends FileChooser {
	
	private final PathChooser chooser;
	private final JDialog parent;
	
	SwingDirectoryChooser(PathChooser jfc, JDialog parent) {
		this.chooser = jfc;
		this.parent = parent;
	}
	
	File selectedFile = null;
	@Override
	public void open() {
		selectedFile = null;
		
		if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
			selectedFile = chooser.getSelectedFile();
		}
	}
	
	@Override
	public File getSelectedFile() {
		return selectedFile;
	}
	
}
