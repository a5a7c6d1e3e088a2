package unnamed;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * <p>
 * This class is a FileChooser for Swing file choosers (so called Swing dialogs). Objects of this class are not meant to be instantiated directly, but <i>always</i> via one of FileChooser's <i>create*</i>-methods. 
 */
class SwingFileChooser extends FileChooser {

	private final PathChooser chooser;
	private final JDialog parent;
	
	SwingFileChooser(PathChooser jfc, JDialog parent) {
		this.chooser = jfc;
		this.parent = parent;
	}
	
	File selectedFile = null;
	
	@Override
	public void open() {
		selectedFile = null;
		
		if (chooser.showDialog(parent, null) == JFileChooser.APPROVE_OPTION) {
			selectedFile = chooser.getSelectedFile();
		}
	}
	
	@Override
	public File getSelectedFile() {
		return selectedFile;
	}
	
}
