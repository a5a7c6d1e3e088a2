package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in the settings dialog's shared cache folder field marks the settings as changed. */
class SharedKeyListener extends KeyAdapter {

	private final SettingsDialog dialog;

	SharedKeyListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Any key release, even one that leaves the text as it was, marks the settings changed and
		// the shared folder as changed.
		dialog.dirty = true;
		dialog.sharedDirChanged = true;
		dialog.updateApplyState();
	}
}
