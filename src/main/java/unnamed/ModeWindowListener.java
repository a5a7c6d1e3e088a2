package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Selects the current mode when the mode dialog opens, and cancels it when it is closed.
 */
class ModeWindowListener extends WindowAdapter {

	private final ModeDialog dialog;
	private final Distribution mode;

	ModeWindowListener(ModeDialog dialog, Distribution mode) {
		this.dialog = dialog;
		this.mode = mode;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		// Any mode other than EDFAVANCEE selects the standard button.
		if (mode == Distribution.EDFAVANCEE) {
			dialog.advancedButton.setSelected(true);
		} else {
			dialog.standardButton.setSelected(true);
		}
		dialog.refreshLog();
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Closing through the window frame counts as cancelling.
		dialog.onCancel();
	}
}
