package unnamed;

import javax.swing.table.DefaultTableModel;

/** The chosen parents of a parent picker; they are changed through the picker, not edited in place. */
class RowModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	final ParentPickerFrame owner;

	RowModel(ParentPickerFrame owner, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// No cell is editable, so a double click never starts an in-place edit of a parent.
		return false;
	}
}
