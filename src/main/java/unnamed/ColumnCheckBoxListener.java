package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows or hides an edition's column when its check box is toggled.
 */
class ColumnCheckBoxListener implements ActionListener {

	private final EditionTableFrame frame;
	private final int column;

	ColumnCheckBoxListener(EditionTableFrame frame, int column) {
		this.frame = frame;
		this.column = column;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The event is not read: every toggle makes the same call for this box's column.
		frame.refreshColumnWidths(column, 70, 100);
	}
}
