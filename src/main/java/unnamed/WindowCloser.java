package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Cancels the path chooser, or takes in the file import dialog's choice, when the user closes its window. */
class WindowCloser extends WindowAdapter {
	private final PathChooserDialog dialog;
	private FileImportDialog importDialog;

	WindowCloser(PathChooserDialog dialog) {
		this.dialog = dialog;
	}

	WindowCloser(FileImportDialog dialog) {
		// dialog stays null here, so windowClosing always takes the import dialog's branch.
		this.dialog = null;
		this.importDialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		if (importDialog != null)
			importDialog.applyAndClose();
		else
			dialog.cancel();
	}
}
