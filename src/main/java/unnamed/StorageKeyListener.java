package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in the settings dialog's storage folder field marks the settings as changed. */
class StorageKeyListener extends KeyAdapter {

	private final SettingsDialog dialog;

	StorageKeyListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Any released key counts, even one such as an arrow that changes no text.
		dialog.dirty = true;
		dialog.updateApplyState();
	}
}
