package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in the settings dialog's sharing folder field marks the settings as changed. */
class SharingKeyListener extends KeyAdapter {

	private final SettingsDialog dialog;

	SharingKeyListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Any key release marks the settings changed; unlike the shared folder field, no folder
		// flag is set.
		dialog.dirty = true;
		dialog.updateApplyState();
	}
}
