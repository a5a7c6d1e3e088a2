package unnamed;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

/** The table of a parent picker: one entry is selected at a time. */
class ItemTable extends JTable {

	private static final long serialVersionUID = 1L;

	final ParentPickerFrame owner;

	ItemTable(ParentPickerFrame owner, TableModel model) {
		super(model);
		this.owner = owner;
		// Single selection, so the picker holds at most one chosen entry.
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
}
