package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Lets the import dialog's import button follow the paths typed into its path field. */
class PathKeyListener extends KeyAdapter {
	private final ImportDialog dialog;

	PathKeyListener(ImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Runs on every key release, even for keys that change no text.
		dialog.updateImportButton();
	}
}
