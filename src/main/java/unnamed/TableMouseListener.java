package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Takes the project that the user double-clicks in the path chooser's table. */
class TableMouseListener extends MouseAdapter {
	private final PathChooserDialog dialog;

	TableMouseListener(PathChooserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Only a double click accepts, and only when a row is selected and there is a result.
		if (e.getClickCount() == 2 && dialog.hasSelection() && dialog.getResult() != null)
			dialog.accept();
	}
}
