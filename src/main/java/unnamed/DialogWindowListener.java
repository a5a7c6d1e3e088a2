package unnamed;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the length or document dialog's window hides it, unconfirmed.
 */
class DialogWindowListener extends WindowAdapter {

	private final Window dialog;

	DialogWindowListener(LengthInputDialog dialog) {
		this.dialog = dialog;
	}

	DialogWindowListener(DocumentDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Only hides the dialog, so it can be shown again with its state kept.
		dialog.setVisible(false);
	}
}
