package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/**
 * Closing the choice dialog's window closes its option pane, so that the dialog ends unconfirmed.
 */
class ChoiceDialogWindowListener extends WindowAdapter {

	private final ChoiceDialog dialog;

	ChoiceDialogWindowListener(ChoiceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		// Setting the value ends the pane's wait; CLOSED_OPTION tells callers that no option was
		// chosen.
		dialog.getOptionPane().setValue(JOptionPane.CLOSED_OPTION);
	}
}
