package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Cancels the coordinate dialog when the user closes its window. */
class DialogCloseListener extends WindowAdapter {
	private final CoordinateDialog dialog;

	DialogCloseListener(CoordinateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Closing the window counts as cancel, not as confirmation.
		dialog.cancel();
	}
}
