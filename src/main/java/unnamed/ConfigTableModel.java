/*
 * Supplies a fixed five-row, five-column table to Swing, with headers and text cells taken from a
 * string array that is built once when the class loads. The Integer and Boolean cells are created
 * in the constructor. The first two columns are read-only and the other three are editable. An
 * edit replaces the cell in the in-memory array and notifies listeners. When the shared settings
 * object's debug flag is on, each edit is printed, followed by a dump of every row.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class ConfigTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private String columnNames[];
	/**
	 * Cells are indexed [row][col] in model order, and no method adds or removes rows.
	 */
	private Object data[][];


	final Settings5 config;
	
	ConfigTableModel(Settings5 c) {
		super();
		config = c;
		columnNames = new String[] { strings[21], strings[11], strings[2], strings[4], strings[19] };
		data = new Object[][] {
			{ strings[7], strings[24], strings[25], new Integer(5), new Boolean(false) },
			{ strings[16], strings[17], strings[12], new Integer(3), new Boolean(true) },
			{ strings[22], strings[8], strings[14], new Integer(2), new Boolean(false) },
			{ strings[23], strings[6], strings[1], new Integer(20), new Boolean(true) },
			{ strings[13], strings[15], strings[10], new Integer(10), new Boolean(false) },
		};
	}
	 
	public int getColumnCount() {
		return columnNames.length;
	}
	 
	public int getRowCount() {
		return data.length;
	}

	public String getColumnName(int col) {
		return columnNames[col];
    }

	public Object getValueAt(int row, int col) {
		return data[row][col];
	}

    public Class<? extends Object> getColumnClass(int column) {
    	// The column class is read from row 0, so every cell in a column must share the first
    	// row's type: column 3 reports Integer and column 4 reports Boolean.
    	return getValueAt(0, column).getClass();
    }

	/**
	 * Columns 0 and 1 are read-only and columns 2 to 4 are editable, whatever order the view shows
	 * them in.
	 */
	public boolean isCellEditable(int row, int col) {
		// Note that the data/cell address is constant, no matter where the cell appears on screen.
		if (col < 2) {
			return false;
		} else {
			return true;
		}
	}

	public void setValueAt(Object value, int row, int col) {
		// The debug print calls value.getClass(), so with debug on a null value throws before the
		// cell is stored.
		if (config.debug) {
			System.out.println(strings[18] + row + "" + col + strings[3] + value
					+ strings[5] + value.getClass() + "");
		}
		data[row][col] = value;
		// The event is fired after the store, so listeners that re-read the cell see the new
		// value.
		fireTableCellUpdated(row, col);
		if (config.debug) {
			System.out.println(strings[0]);
			dumpTable();
		}
	}

	/**
	 * Prints each row's index followed by its cells, then a closing line.
	 */
	private void dumpTable() {
		int numRows = getRowCount();
		int numCols = getColumnCount();
		for (int i = 0; i < numRows; i++) {
			System.out.print(strings[9] + i + "");
			for (int j = 0; j < numCols; j++) {
				System.out.print(strings[20] + data[i][j]);
			}
			System.out.println();
		}
		System.out.println(strings[26]);
	}

	private static final String[] strings;

	static {
		// Sized for indices 0 to 26, all of which the constructor and the debug output use.
		String[] decoded = new String[27];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0012';
		int pos = -1;
		int mask = 1;
		boolean lastSegment = false;
		// Each pass decodes chunkLength chars from pos and stores them. The char right after the
		// chunk holds the next chunk's length, and the pos++ at the top of the loop steps past it.
		while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			// each char is xored with the segment mask and a key chosen by its index
			do {
				int key;
				switch (j % 7) {
				case 0:
					key = 127;
					break;
				case 1:
					key = 126;
					break;
				case 2:
					key = 73;
					break;
				case 3:
					key = 99;
					break;
				case 4:
					key = 86;
					break;
				case 5:
					key = 57;
					break;
				default:
					key = 66;
					break;
				}
				// The xor value depends on the segment mask and on j % 7: for j = 0 the first
				// segment uses 1 ^ 127 = 126 and the second uses 125 ^ 127 = 2.
				chars[j] = (char) (chars[j] ^ (mask ^ key));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			// When the first segment runs out, the loop switches once to the second segment and
			// stops after that one is exhausted.
			if (lastSegment) {
				break;
			}
			// the second segment is decoded with another mask
			encoded = "";
			encodedLength = "".length();
			chunkLength = '\f';
			pos = -1;
			mask = 125;
			lastSegment = true;
		}
		strings = decoded;
	}
}
