package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in the settings dialog's cache folder field marks the settings as changed. */
class CacheKeyListener extends KeyAdapter {

	private final SettingsDialog dialog;

	CacheKeyListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Any released key counts as a change, arrow keys included, even where the text stays the
		// same.
		dialog.dirty = true;
		dialog.cacheDirChanged = true;
		dialog.updateApplyState();
	}
}
