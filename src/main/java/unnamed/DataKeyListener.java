package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Typing in the settings dialog's data folder field marks the settings as changed. */
class DataKeyListener extends KeyAdapter {

	private final SettingsDialog dialog;

	DataKeyListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Any key release counts, even one that changes no text.
		dialog.dirty = true;
		dialog.dataDirChanged = true;
		dialog.updateApplyState();
	}
}
