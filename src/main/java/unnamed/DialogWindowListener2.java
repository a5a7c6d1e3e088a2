package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the password dialog's window cancels it: the password is cleared.
 */
class DialogWindowListener2 extends WindowAdapter {

	private final PasswordDialog dialog;

	DialogWindowListener2(PasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// The field is emptied before the dialog closes, so no entered password stays in it.
		dialog.passwordField.setText("");
		dialog.closeDialog();
	}
}
