package unnamed;

import javax.swing.table.DefaultTableModel;

/** The reservations of a schedule dialog; rows are changed through the dialog, not edited in place. */
class ScheduleTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	final ScheduleDialog owner;

	ScheduleTableModel(ScheduleDialog owner, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// No cell is editable, so a double click never starts an in-place edit of a row.
		return false;
	}
}
