package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/**
 * Closing the input dialog's window closes its option pane, so that the dialog ends unaccepted.
 */
class WindowCloseHandler extends WindowAdapter {

	private final InputDialog dialog;

	WindowCloseHandler(InputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// CLOSED_OPTION is the value JOptionPane gives a closed window, so no button's choice
		// counts.
		dialog.getOptionPane().setValue(JOptionPane.CLOSED_OPTION);
	}
}
