package unnamed;

import java.awt.Dialog;
import java.awt.FileDialog;
import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

public abstract class FileChooser {

	public static final boolean ON = true;
	public static final boolean OFF = false;
	
	/**
	 * Opens the dialog.
	 * <p>
	 * The dialog is a modal window. This means that the method will not return until the dialog is closed.
	 * <p>
	 * After this method has returned, you can get user input using one of the getSelected-methods.  
	 */
	public abstract void open();
	
	/**
	 * @return the File or Directory selected by the user, or null if nothing was selected 
	 */
	public abstract File getSelectedFile();
	
	/**
	 * @return the path (a String) of the file or directory selected by the user. Returns null if nothing was selected
	 */
	public String getSelectedPath() {
		return toCanonicalPath( getSelectedFile() );
	}
	
	/** Returns the canonical path of a file as a String, or null if it cannot be resolved. */
	private static String toCanonicalPath(File f) {
		String path = null;
		if(f != null) {
			try {
				path = f.getCanonicalPath();
			} catch(IOException eb) {
				path = null;
			}
		}
		return path;
	}

	/**
	 * Use this method to open a "save file" or "open file" dialog.
	 * @param parent the window which the dialog should stick to.
	 * @param FileChooserModelMode_save if true, the dialog will be a "save file" dialog, otherwise it will be an "open file" dialog
	 * @param path the initial path of the dialog/resulting file
	 * @param caption a caption for the dialog window
	 * @param typeCaption a caption for the selected filetype (only used for Swing dialogs)
	 * @param types the valid filename extensions for the resulting file
	 */
	public static FileChooser createFileDialog(JDialog parent, boolean FileChooserModelMode_save, String path, String caption, String typeCaption, String[] types) {
		final String[] strings = PathUtil.getFlags();
		
		if(CollectionUtils.useSwing()) {
			PathChooser fdialog;
			
			if (path != null)
			{
				fdialog = new PathChooser(new File(path));
				if (strings == null)
				{
					
					fdialog = new PathChooser();
				}	
			}
			else
			{

				fdialog = new PathChooser();
				
			}
			
			
			if(FileChooserModelMode_save) {
				fdialog.setDialogType(JFileChooser.SAVE_DIALOG);
			} else { // open-dialog
				fdialog.setDialogType(JFileChooser.OPEN_DIALOG);
			}
			
			fdialog.setDialogTitle(caption);
			
			if(types != null && types.length > 0) {
				fdialog.setFileFilter(new ExtensionFileFilter(typeCaption, types));
			}
			
			return new SwingFileChooser(fdialog, parent);
			
		} else {
			int type;
			if(FileChooserModelMode_save) {
				type = FileDialog.SAVE;
			} else { // open-dialog
				type = FileDialog.LOAD;
			}
			
			final FileDialog fileDialog = new FileDialog(parent, caption, type);
			
			fileDialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
			fileDialog.setModalExclusionType(Dialog.ModalExclusionType.NO_EXCLUDE);
			fileDialog.setAutoRequestFocus(true);
			fileDialog.setFocusable(true);
			
			fileDialog.setDirectory(path);
			
			if(types != null && types.length > 0) {
				fileDialog.setFilenameFilter(new ExtensionFilter2(types));
			}
			
			return new NativeFileChooser(fileDialog);
		}
	}
	
	
	/**
	 * Use this method to create a "choose directory" dialog.
	 * 
	 * @param parent
	 *            the Swing-window which the dialog should stick to/modify.
	 * @param path
	 *            the initial path of the dialog. Can be null.
	 * @param caption
	 *            a caption text for the dialog window.
	 * 
	 * @return a FileChooser object which can be opened by using FileChooser.open.*/
	public static FileChooser createDirectoryDialog(JDialog parent, String path, String caption) {
		final String[] strings = PathUtil.getFlags();
				
		if(CollectionUtils.useSwing()) {
			PathChooser fdialog;
			
			if (path != null){
				
				fdialog = new PathChooser(new File(path));
				
				if (strings == null)
				{
					
					fdialog = new PathChooser();
				}
				
			}
			else {
				fdialog = new PathChooser();
			}
			fdialog.setDialogTitle(caption);
			fdialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fdialog.setAcceptAllFileFilterUsed(false);
			
			return new SwingDirectoryChooser(fdialog, parent);
			
		} else {
			final FileDialog fileDialog = new FileDialog(parent, caption, FileDialog.LOAD);
			fileDialog.setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
			fileDialog.setModalExclusionType(Dialog.ModalExclusionType.NO_EXCLUDE);
			fileDialog.setAutoRequestFocus(true);
			fileDialog.setFocusable(true);
			
			fileDialog.setDirectory(path);
			
			fileDialog.setFilenameFilter(new RejectAllFilter());
			
			return new NativeDirectoryChooser(fileDialog);
		}	
	}

}
