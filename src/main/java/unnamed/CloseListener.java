package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the input dialog's window cancels it.
 */
class CloseListener extends WindowAdapter {

	private final InputDialog2 dialog;

	CloseListener(InputDialog2 dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Closing the window has the same effect as cancelling the dialog.
		dialog.cancel();
	}
}
