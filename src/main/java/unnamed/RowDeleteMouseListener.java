package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/** A right click on an entry of the parent picker offers to take it off the chosen ones. */
class RowDeleteMouseListener extends MouseAdapter {

	final ParentPickerFrame owner;

	RowDeleteMouseListener(ParentPickerFrame owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		int row = owner.table.rowAtPoint(e.getPoint());
		// Only a right press on a row counts. A press below the last row gives -1 and is ignored.
		if (e.getButton() != MouseEvent.BUTTON3 || row < 0)
			return;
		if (JOptionPane.showConfirmDialog(owner, owner.tableModel.getValueAt(row, 1), null,
				JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			// The table row and the items entry are removed at the same index, which keeps the two
			// in step.
			owner.tableModel.removeRow(row);
			owner.items.remove(row);
		}
	}
}
