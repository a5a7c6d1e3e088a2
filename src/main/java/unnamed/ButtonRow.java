/*
 * Holds one row of a ButtonGrid: its button and one label for each column after the first.
 */
package unnamed;

import javax.swing.JButton;

class ButtonRow {
	String[]			labels;
	JButton				button;
	final ButtonGrid 	owner;

	ButtonRow(ButtonGrid owner) {
		this.owner = owner;
		labels = new String[owner.columnCount - 1];
	}
}
