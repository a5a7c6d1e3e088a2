package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Gives the focus to the input dialog's initial value when the dialog is shown.
 */
class DialogResizeListener2 extends ComponentAdapter {

	private final InputDialog dialog;

	DialogResizeListener2(InputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		// Runs on every showing, so the initial value gets the focus again each time.
		dialog.getOptionPane().selectInitialValue();
	}
}
