package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Cancels the path chooser when the user closes its window. */
class WindowCloser extends WindowAdapter {
	private final PathChooserDialog dialog;

	WindowCloser(PathChooserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		dialog.cancel();
	}
}
