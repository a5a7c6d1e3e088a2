package unnamed;

import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Keeps a dialog centred on its owner when its size changes. */
class DialogSizeListener extends ComponentAdapter {

	final Window dialog;

	DialogSizeListener(Window dialog) {
		this.dialog = dialog;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// Re-centres on every resize; with no owner the dialog is centred on the screen.
		dialog.setLocationRelativeTo(dialog.getOwner());
	}
}
