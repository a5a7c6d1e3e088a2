package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A click on a keyframe of the editor's table makes its id the editor's selection. */
class TableMouseHandler extends MouseAdapter {

	final CameraSequenceEditor owner;

	TableMouseHandler(CameraSequenceEditor owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Reads the table's selected row, not the row under the mouse.
		int row = owner.table.getSelectedRow();
		// -1 means nothing is selected, and the editor's selection is cleared.
		if (row < 0)
			owner.setSelection();
		else
			owner.setSelection(owner.tableModel.getValueAt(row, 0));
	}
}
