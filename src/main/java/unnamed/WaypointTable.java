package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The table of a trip window: one waypoint is selected at a time. */
class WaypointTable extends JTable {

	private static final long serialVersionUID = 1L;

	final TripFrame owner;

	WaypointTable(TripFrame owner, TableModel model) {
		super(model);
		this.owner = owner;
		// At most one row is selected, so listeners see a single waypoint at a time.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
