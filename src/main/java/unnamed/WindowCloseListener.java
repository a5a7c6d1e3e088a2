package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing a dialog's window runs the dialog's own close.
 */
class WindowCloseListener extends WindowAdapter {

	private final Runnable onClose;

	WindowCloseListener(LicenseDialog dialog) {
		// The close button does what the dialog's own close does; for settings, a cancel.
		this.onClose = dialog::closeDialog;
	}

	WindowCloseListener(SettingsDialog dialog) {
		this.onClose = dialog::onCancel;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		onClose.run();
	}
}
