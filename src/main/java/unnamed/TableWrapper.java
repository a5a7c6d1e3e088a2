package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.table.TableColumnExt;

/** A table of elements, one row each, with the columns of {@link Columns}; rows are edited in copies. */
public class TableWrapper {

	private final List<ElementData> entries = new ArrayList<>();
	private final Rows rows = new Rows();
	private final JXTable table = new JXTable(rows);

	public TableWrapper() {
		// The column control lets the user bring hidden columns back.
		table.setColumnControlVisible(true);
		// Every column is hidden first, then all but id and edit mode are shown again. Those two
		// stay hidden but can still be picked in the control.
		for (Columns column : Columns.values()) {
			columnOf(column.getIndex()).setVisible(false);
		}
		for (Columns column : Columns.values()) {
			if (column != Columns.idColumn && column != Columns.editModeColumn) {
				addColumn(column.getIndex());
			}
		}
	}

	public JXTable getTable() {
		return table;
	}

	public Rows getRows() {
		return rows;
	}

	/** Shows the column of the model index. */
	public void addColumn(int modelIndex) {
		columnOf(modelIndex).setVisible(true);
	}

	/** The column of the model index, shown or hidden (getColumnExt(int) takes a view index). */
	private TableColumnExt columnOf(int modelIndex) {
		// getColumns(true) also lists hidden columns, so hidden ones are found too.
		return (TableColumnExt) table.getColumns(true).get(modelIndex);
	}

	/** Adds a row for a copy of the element. */
	public void addRow(ElementData element) {
		// The row holds a new ElementData filled from the element, not the element itself.
		ElementData copy = new ElementData();
		copy.copyFrom(element);
		entries.add(copy);
		// Only the new last row is announced. A third entry fires rows 2 to 2.
		rows.fireTableRowsInserted(entries.size() - 1, entries.size() - 1);
	}

	/** The entry of each row, by view index: none for an index of no row, such as -1 where no row is selected. */
	public Map<Integer, ElementData> getEntries() {
		Map<Integer, ElementData> byView = new HashMap<>();
		for (int i = 0; i < table.getRowCount(); i++) {
			// The index is mapped through sorting and filtering. Rows filtered out of view get no
			// key.
			byView.put(i, entries.get(table.convertRowIndexToModel(i)));
		}
		return byView;
	}

	/** The entries in model order, as edited. */
	public List<ElementData> getData() {
		// A new list that holds the same entries, so changes to them show in the table.
		return new ArrayList<>(entries);
	}

	/** Ticks the rows whose entries are named in the list, and no others. */
	public void setItems(List<String> activeNames) {
		for (ElementData entry : entries) {
			// Entries are matched by label, so entries that share a label are ticked together.
			entry.setActive(activeNames.contains(entry.getLabel()));
		}
		// Every row is redrawn, since any of them may change its tick.
		rows.fireTableDataChanged();
	}

	/** The names of the ticked rows. */
	public List<String> getItemsForSave() {
		List<String> names = new ArrayList<>();
		for (ElementData entry : entries) {
			if (entry.isActive()) {
				names.add(entry.getLabel());
			}
		}
		return names;
	}

	public void refresh() {
		rows.fireTableDataChanged();
	}

	/** The table model over the entries. */
	public class Rows extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		public void removeRow(int row) {
			// row is a model index, not a view index.
			entries.remove(row);
			fireTableRowsDeleted(row, row);
		}

		@Override
		public int getRowCount() {
			return entries.size();
		}

		@Override
		public int getColumnCount() {
			return Columns.values().length;
		}

		@Override
		public String getColumnName(int column) {
			return Columns.values()[column].getTitle();
		}

		@Override
		public Class<?> getColumnClass(int column) {
			return Columns.values()[column].getValueClass();
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			// The id and edit mode columns are never editable, even in an editable row.
			return entries.get(row).isEditable() && column != Columns.idColumn.getIndex()
					&& column != Columns.editModeColumn.getIndex();
		}

		@Override
		public Object getValueAt(int row, int column) {
			ElementData entry = entries.get(row);
			switch (Columns.values()[column]) {
			case activeColumn:
				return entry.isActive();
			case idColumn:
				return entry.getValue();
			case nameColumn:
				return entry.getLabel();
			case XColumn:
				return entry.getPosition().x;
			case YColumn:
				return entry.getPosition().y;
			case ZColumn:
				return entry.getPosition().z;
			case commentColumn:
				return entry.getComment();
			// Any column not listed shows whether the row is editable.
			default:
				return entry.isEditable();
			}
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			ElementData entry = entries.get(row);
			switch (Columns.values()[column]) {
			case activeColumn:
				entry.setActive((Boolean) value);
				break;
			case nameColumn:
				entry.setLabel((String) value);
				break;
			case XColumn:
				// The point of the entry is changed in place. The value must be a Float.
				entry.getPosition().x = (Float) value;
				break;
			case YColumn:
				entry.getPosition().y = (Float) value;
				break;
			case ZColumn:
				entry.getPosition().z = (Float) value;
				break;
			case commentColumn:
				entry.setComment((String) value);
				break;
			default:
				// Other columns are neither stored nor announced.
				return;
			}
			fireTableCellUpdated(row, column);
		}
	}
}
