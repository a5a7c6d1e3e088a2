package unnamed;

import javax.swing.table.DefaultTableModel;

/** The waypoints of a trip window; their cells can be edited. */
class EditableTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	final TripFrame owner;

	EditableTableModel(TripFrame owner, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		// The table knows its trip window through owner.
		this.owner = owner;
	}
}
