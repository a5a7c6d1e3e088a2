package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Asks the clearance dialog to close when the user closes its window, so that unsaved changes are confirmed. */
class ClearanceWindowListener extends WindowAdapter {
	private final ClearanceDialog dialog;

	ClearanceWindowListener(ClearanceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// This only forwards the request. Whether the window actually goes away is for the dialog
		// to decide.
		dialog.onCloseRequest();
	}
}
