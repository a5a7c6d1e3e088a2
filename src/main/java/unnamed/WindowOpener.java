package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Brings the file import dialog up to date when its window opens. */
class WindowOpener extends WindowAdapter {
	private final FileImportDialog dialog;

	WindowOpener(FileImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		// Fires only on the window's first showing, not on later ones.
		dialog.onRefresh(new ProjectEvent(dialog));
	}
}
