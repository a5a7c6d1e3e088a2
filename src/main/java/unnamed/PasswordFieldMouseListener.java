/*
 * Pressing stores the field's current echo character and sets it to zero, which a password field
 * takes as showing its text; releasing restores the stored one.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the typed password while the button is held down.
 */
class PasswordFieldMouseListener extends MouseAdapter {

	private final PasswordDialog dialog;
	private char echoChar;

	PasswordFieldMouseListener(PasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		echoChar = dialog.passwordField.getEchoChar();
		dialog.passwordField.setEchoChar((char) 0);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		dialog.passwordField.setEchoChar(echoChar);
	}
}
