package unnamed;

import java.util.Observable;
import java.util.Observer;

/** Shows the settings dialog's texts again when a locale is put in force. */
@SuppressWarnings("deprecation")
class LocaleChangeListener implements Observer {

	private final SettingsDialog dialog;

	LocaleChangeListener(SettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void update(Observable source, Object key) {
		// The source and key are ignored, so any notification reloads the whole dialog.
		dialog.reloadSettings();
	}
}
