package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Ends the program when the dialog that the launcher opened is closed. */
class LauncherWindowListener extends WindowAdapter {

	final SwingDialogLauncher launcher;

	LauncherWindowListener(SwingDialogLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void windowClosed(WindowEvent e) {
		System.exit(0);
	}
}
