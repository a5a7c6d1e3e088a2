package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the length dialog's window hides it, unconfirmed.
 */
class DialogWindowListener extends WindowAdapter {

	private final LengthInputDialog dialog;

	DialogWindowListener(LengthInputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.setVisible(false);
	}
}
