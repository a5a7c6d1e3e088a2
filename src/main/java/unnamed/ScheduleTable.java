package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The table of a schedule dialog: one row is selected at a time. */
class ScheduleTable extends JTable {

	private static final long serialVersionUID = 1L;

	final ScheduleDialog owner;

	ScheduleTable(ScheduleDialog owner, TableModel model) {
		super(model);
		this.owner = owner;
		// Single selection, so the dialog has at most one row to act on.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
