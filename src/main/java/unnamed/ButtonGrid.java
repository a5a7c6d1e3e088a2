/*
 * Lays out rows in a grid with a fixed column count that fills left to right. Each added row puts
 * its button first and then its labels, and the row is also kept in the rows list.
 */
package unnamed;

import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** A grid whose rows hold a button and a label in each further column. */
public class ButtonGrid extends JPanel {

	private static final long serialVersionUID = 1L;

	final int columnCount;
	final List<ButtonRow> rows = new ArrayList<>();

	public ButtonGrid(int columnCount) {
		super(new GridLayout(0, columnCount));
		this.columnCount = columnCount;
	}

	public JButton addRow(String text, String... labels) {
		ButtonRow row = new ButtonRow(this);
		row.button = new JButton(text);
		// Labels beyond the row's slots are dropped, and slots left unfilled stay null and show as
		// empty labels.
		System.arraycopy(labels, 0, row.labels, 0, Math.min(labels.length, row.labels.length));
		rows.add(row);
		add(row.button);
		for (String label : row.labels)
			add(new JLabel(label != null ? label : ""));
		return row.button;
	}
}
