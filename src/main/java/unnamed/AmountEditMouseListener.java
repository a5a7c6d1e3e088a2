/*
 * On a double click with a row selected, asks for the waypoint's duration, starting from the
 * current value, and swaps in a Measurement carrying the new one.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/** A double click on a waypoint of the route editor asks for its new duration in milliseconds. */
class AmountEditMouseListener extends MouseAdapter {

	final EditorFrame owner;

	AmountEditMouseListener(EditorFrame owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		int row = owner.table.getSelectedRow();
		if (e.getClickCount() != 2 || row < 0)
			return;
		Measurement m = owner.route.getMeasurements().get(row);
		String answer = JOptionPane.showInputDialog(owner, null, m.getDuration());
		// Cancelling gives null and leaves the row unchanged; text that is no whole number makes
		// Long.parseLong throw NumberFormatException.
		if (answer == null)
			return;
		long duration = Long.parseLong(answer.trim());
		// Every other field is copied from the old measurement into a new one that takes its place
		// in the list.
		owner.route.getMeasurements().set(row, new Measurement(m.getIndex(), m.getRoute(), m.getPosition().x,
				m.getPosition().y, m.getPosition().z, m.getAngle(), m.getType(), duration, m.getNote()));
		// Duration goes to the second-to-last column: with five columns, index 3.
		owner.tableModel.setValueAt(BoolFormatter.format(duration), row, owner.tableModel.getColumnCount() - 2);
	}
}
