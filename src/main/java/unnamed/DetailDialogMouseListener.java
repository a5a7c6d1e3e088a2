/*
 * Listens on the trip window's table; a double click on a selected row builds one "column: value"
 * line per column and shows them in a message dialog over the trip window.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JTable;

/** A double click on a waypoint of the trip window shows all its values. */
class DetailDialogMouseListener extends MouseAdapter {

	final TripFrame owner;

	DetailDialogMouseListener(TripFrame owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		JTable table = (JTable) e.getSource();
		int row = table.getSelectedRow();
		// A single click, or no selection (row -1), shows nothing.
		if (e.getClickCount() != 2 || row < 0)
			return;
		StringBuilder text = new StringBuilder();
		for (int c = 0; c < table.getColumnCount(); c++)
			text.append(table.getColumnName(c)).append(": ").append(table.getValueAt(row, c)).append('\n');
		JOptionPane.showMessageDialog(owner, text.toString());
	}
}
