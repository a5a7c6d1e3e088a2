/*
 * Backs a Swing table with a list of TileSource items, one row per item, using fixed arrays of ten
 * column titles and value classes. Cell reads and writes map the column index through
 * FileColumns.columnOrder to a FileColumn constant, then call the matching getter or setter on the
 * row's item. Any exception during a read or write is caught and logged, and a failed read returns
 * null. Adding and removing items fires change events so attached views redraw. getItems hands out
 * the live list, so changes made through it appear only after refresh is called.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

class FileTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -1849750454719642016L;

	/**
	 * The list index is the row index, and callers of getItems share this same list.
	 */
	List<TileSource> items = new ArrayList<TileSource>();
	String[] columnNames = new String[] {
		FileColumn.FILETYPE.getTitle(),
		FileColumn.FILEPATH.getTitle(),
		FileColumn.FILENAME.getTitle(),
		FileColumn.FILEEXT.getTitle(),
		FileColumn.ID.getTitle(),
		FileColumn.OUTPUTNAME.getTitle(),
		FileColumn.POSITION.getTitle(),
		FileColumn.STATUS.getTitle(),
		FileColumn.STATE.getTitle(),
		FileColumn.COMMENT.getTitle() };
	Class<?>[] columnClasses = new Class[] { 
			FileColumn.FILETYPE.getValueClass(),
			FileColumn.FILEPATH.getValueClass(),
			FileColumn.FILENAME.getValueClass(),
			FileColumn.FILEEXT.getValueClass(),
			FileColumn.ID.getValueClass(),
			FileColumn.OUTPUTNAME.getValueClass(),
			FileColumn.POSITION.getValueClass(), 
			FileColumn.STATUS.getValueClass(),
			FileColumn.STATE.getValueClass(),
			FileColumn.COMMENT.getValueClass() }; 
	final FileColumns columns;
	/**
	 * Two log prefixes built by the static block: index 0 is used for failed reads and index 1 for
	 * failed writes.
	 */
	private static final String[] messages;
	
	FileTableModel(FileColumns columns) {
		super();
		this.columns = columns;
	}
	
	/**
	 * Tells listeners that every row may have changed; call it after altering items through
	 * getItems or on an item directly.
	 */
	public void refresh() {
		this.fireTableDataChanged();
	}
	
	public void notifyRowsUpdated(int firstRow, int lastRow) {
		// Both bounds are inclusive row indices.
		this.fireTableRowsUpdated(firstRow, lastRow);	
	}
	
	public void removeItem(int index) {
		// List.remove throws IndexOutOfBoundsException for a bad index. A whole-table event
		// follows because later rows shift up by one.
		items.remove(index);
		this.fireTableDataChanged();
	}
	
	@Override
	public int getRowCount() {
		return items.size();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		try {
			// An out-of-range row or column throws and is logged, and null is returned. A constant
			// with no case here also falls through to null.
			switch (FileColumns.columnOrder[columnIndex]) {
			case FILETYPE:
				return items.get(rowIndex).getFileType();
			case FILEPATH:
				return items.get(rowIndex).getFilePath();
			case FILENAME:
	            return items.get(rowIndex).getFileName();
			case FILEEXT:
				return items.get(rowIndex).getFileExt();
			case ID:
				return items.get(rowIndex).getId();
			case OUTPUTNAME:
				return items.get(rowIndex).getOutputName();
			case POSITION:
				return items.get(rowIndex).getPosition();
			case STATUS:
				return items.get(rowIndex).getStatus();
			case STATE:
				return items.get(rowIndex).getState();
	        case COMMENT:
	            return items.get(rowIndex).getComment(); 
			}
		} catch (Exception ex) {
			Log.log.error(messages[0] + ex.toString());
		}
		return null;
	}
	
	public List<TileSource> getItems() {
		return items;
	}
	
	public TileSource getItem(int index) {
		return items.get(index);
	}

	public int addItem(TileSource item) {
		items.add(item);
		// The index is computed after the add: with three items present, the new item lands at 3,
		// which is the size of 4 minus 1.
		int newItemIndex = getRowCount()-1;
		this.fireTableDataChanged();
		return newItemIndex;
	}
	
	@Override
	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// The class comes from the fixed array rather than from a row, so this works even when the
		// table has no items.
		return columnClasses[columnIndex];
	}
	
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// No cell can be edited through the view, so setValueAt runs only when code calls it.
		return false;
	}
	
	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		try {
			boolean success = true;
			// The value is cast to the setter's type. A wrong type throws ClassCastException,
			// which is caught and logged with no event fired, and the default case also skips the
			// event.
			switch (FileColumns.columnOrder[columnIndex]) {
			case FILETYPE:
				items.get(rowIndex).setFileType((Settings)value);
				break;
			case FILEPATH:
				items.get(rowIndex).setFilePath((String)value);
				break;
			case FILENAME:
				items.get(rowIndex).setFilePath((String)value);
				break;
			case FILEEXT:
				items.get(rowIndex).setFilePath((String)value);
				break;
	        case ID:
	        	items.get(rowIndex).setId((Integer)value);
	        	break;
	        case OUTPUTNAME:
	        	items.get(rowIndex).setOutputName((String)value);
	        	break;
	        case POSITION:
	        	items.get(rowIndex).setPosition((String)value);
	        	break;
	        case STATE:
	        	items.get(rowIndex).setState((Integer)value);
	        	break;
	        case STATUS:
	        	items.get(rowIndex).setStatus((Integer)value);
	        	break;
	        case COMMENT:
	        	items.get(rowIndex).setComment((String)value);
	        	break;
			default:
				success = false;
			}
			if (success) {
				// A single-row event is fired only after a setter has run without throwing.
				fireTableRowsUpdated(rowIndex, rowIndex);
			}
		} catch (Exception exx) {
			Log.log.error(messages[1] + exx.toString());
		}
	}
	
	static {
		// Holds the two message strings.
		String[] decoded = new String[2];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0016';
		int pos = -1;
		// Each pass decodes the chunk at pos, then reads the char after it as the next chunk's
		// length. The loop stops once pos reaches the end of the data.
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			// each char is xored with 67 and a key chosen by its index
			do {
				int key;
				switch (j % 7) {
				case 0:
					key = 27;
					break;
				case 1:
					key = 107;
					break;
				case 2:
					key = 89;
					break;
				case 3:
					key = 71;
					break;
				case 4:
					key = 18;
					break;
				case 5:
					key = 2;
					break;
				default:
					key = 115;
					break;
				}
				// The key depends on j % 7: for j = 0 each char is xored with 67 ^ 27 = 88.
				chars[j] = (char) (chars[j] ^ (67 ^ key));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) >= dataLength) {
				break;
			}
			chunkLength = data.charAt(pos);
		}
		messages = decoded;
	}
}
