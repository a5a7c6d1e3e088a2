package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The table of a route editor: one waypoint is selected at a time. */
class RouteTable extends JTable {

	private static final long serialVersionUID = 1L;

	final EditorFrame owner;

	RouteTable(EditorFrame owner, TableModel model) {
		super(model);
		this.owner = owner;
		// Single selection, so the editor has at most one waypoint to act on.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
