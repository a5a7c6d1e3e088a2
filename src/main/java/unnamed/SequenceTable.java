package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The keyframe table of a camera sequence editor: one keyframe is selected at a time. */
class SequenceTable extends JTable {

	private static final long serialVersionUID = 1L;

	final CameraSequenceEditor owner;

	SequenceTable(CameraSequenceEditor owner, TableModel model) {
		super(model);
		this.owner = owner;
		// With single selection at most one row is selected, so getSelectedRow gives the whole
		// selection.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
