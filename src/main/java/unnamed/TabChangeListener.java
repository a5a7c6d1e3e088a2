package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Marks the selected tab of the settings dialog by its icons. */
class TabChangeListener implements ChangeListener {

	private final SettingsDialog dialog;

	TabChangeListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Runs on each change of the selected tab, so the icons follow the selection.
		dialog.updateTabIcons();
	}
}
