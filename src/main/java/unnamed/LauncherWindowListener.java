package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/** Gives the program its own look and feel back once the launcher's dialog is open; closing the dialog disposes of it alone. */
class LauncherWindowListener extends WindowAdapter {

	final SwingDialogLauncher launcher;

	LauncherWindowListener(SwingDialogLauncher launcher) {
		this.launcher = launcher;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		try {
			// This is set only after the dialog is open, so the dialog was built under the look
			// and feel in force before.
			UIManager.setLookAndFeel(launcher.programLookAndFeel);
		} catch (UnsupportedLookAndFeelException x) {
			Log.log.error(Log.describe(x));
		}
	}
}
