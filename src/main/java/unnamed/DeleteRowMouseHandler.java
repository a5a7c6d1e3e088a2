/*
 * Deletes a schedule row after confirmation when its first column is pressed. The pressed cell's
 * name is looked up in the schedule, and on a yes answer the row leaves both the table model and
 * the schedule's item list.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;

class DeleteRowMouseHandler implements MouseListener {
	final ScheduleDialog 	owner;

	DeleteRowMouseHandler(ScheduleDialog owner) {
		this.owner = owner;
	}
	
	public void mouseReleased(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {
		int mode = ScheduleDialog.getDefaultCode();
		switch(e.getButton()) {			
			case MouseEvent.BUTTON1 : {
    			// There is no break here, so a left press goes on to the deletion code below
    			// unless getDefaultCode returns 0.
    			if(mode == 0) return;
			}
    		case MouseEvent.BUTTON3 : {//right mouse click
				int row = owner.table.rowAtPoint(e.getPoint());
				int column = owner.table.columnAtPoint(e.getPoint());
				// Only the name column counts, and rowAtPoint gives -1 when the press is below the
				// last row.
				if(column == 0 && row >= 0) {
					String pname = (String)owner.tableModel.getValueAt(row, column);
					ScheduleItem p1 = owner.schedule.findItem(pname);
					// A name with no matching schedule item is ignored without prompting.
					if(p1 == null) return;
					int result = JOptionPane.showConfirmDialog(owner, labels[0], labels[1], JOptionPane.YES_NO_OPTION);
					if(result == JOptionPane.YES_OPTION){
						// Both the table row and the schedule item are removed, so the table and
						// the schedule stay in step.
						owner.tableModel.removeRow(row);
						owner.schedule.getItems().remove(p1);
					}
	    		}
			}					
		}
	}

	/**
	 * Filled once by the static block below. Index 0 is the confirmation message and index 1 its
	 * title.
	 */
	private static final String[] labels;

	public void mouseExited(MouseEvent e) {}
	
	public void mouseEntered(MouseEvent e) {}

    public void mouseClicked(MouseEvent e) {}

	static {
		final String[]  temp = new String[2];
		String          packed = "";
		int             packedLength = packed.length();
		char            chunk = 34;
		int             n = 0;
		int             pos = -1;

		do {
			pos++;
			char[] chars = packed.substring(pos, pos + chunk).toCharArray();
			int i = 0;
			do {
				int mask;
				switch(i % 7) {
					case 0: mask = 115; break;
					case 1: mask = 96; break;
					case 2: mask = 19; break;
					case 3: mask = 51; break;
					case 4: mask = 17; break;
					case 5: mask = 101; break;
					default: mask = 43; break;
				}
				chars[i] = (char)(chars[i] ^ (21 ^ mask));
				i++;
			} while(i < chars.length);
			temp[n++] = new String(chars).intern();
			pos += chunk;
			if(pos < packedLength) {
				chunk = packed.charAt(pos);
			}
		} while(pos < packedLength);
		labels = temp;
	}
}
