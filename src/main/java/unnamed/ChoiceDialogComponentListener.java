package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Gives the focus to the choice dialog's initial option when the dialog is shown.
 */
class ChoiceDialogComponentListener extends ComponentAdapter {

	private final ChoiceDialog dialog;

	ChoiceDialogComponentListener(ChoiceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		// This runs on every showing, so focus returns to the initial option each time.
		dialog.getOptionPane().selectInitialValue();
	}
}
