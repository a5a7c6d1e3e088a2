package unnamed;

import javax.swing.table.DefaultTableModel;

/** The waypoints of a route editor; they are changed through the editor, not edited in place. */
class RouteTableModel extends DefaultTableModel {

	private static final long serialVersionUID = 1L;

	final EditorFrame owner;

	RouteTableModel(EditorFrame owner, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		this.owner = owner;
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		// No cell is editable, so a double click never starts an in-place edit of a waypoint.
		return false;
	}
}
