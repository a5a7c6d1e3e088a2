/*
 * Builds a two-column grid holding a label and an integer spinner for each value, shows it in an
 * OK/Cancel dialog over the owner frame, and reads the spinners back only when the user presses
 * OK.
 */
package unnamed;

import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** Asks for whole numbers, each within its bounds. */
public class ValueDialog {

	private final String title;
	private final boolean modal;
	private final String message;
	private final JFrame owner;

	public ValueDialog(String title, boolean modal, String message, JFrame owner) {
		this.title = title;
		this.modal = modal;
		this.message = message;
		this.owner = owner;
	}

	public boolean isModal() {
		return modal;
	}

	/** The values the user set, or null when the dialog was cancelled. */
	public Integer[] show(String[] labels, Integer[] values, Integer[] minimums, Integer[] maximums) {
		JPanel panel = new JPanel(new GridLayout(0, 2, 6, 6));
		if (message != null && !message.isEmpty()) {
			panel.add(new JLabel(message));
			// The empty label fills the second column, so each later label still lines up with its
			// spinner.
			panel.add(new JLabel());
		}
		JSpinner[] spinners = new JSpinner[labels.length];
		for (int i = 0; i < labels.length; i++) {
			// SpinnerNumberModel rejects a start value outside its bounds, so the value is clamped
			// first: a value of 15 with bounds 0 to 10 starts at 10.
			int value = Math.max(minimums[i], Math.min(maximums[i], values[i]));
			spinners[i] = new JSpinner(new SpinnerNumberModel(value, (int) minimums[i], (int) maximums[i], 1));
			panel.add(new JLabel(labels[i]));
			panel.add(spinners[i]);
		}
		// Cancel, or closing the window, gives null; only OK reads the spinners.
		if (JOptionPane.showConfirmDialog(owner, panel, title, JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
			return null;
		Integer[] result = new Integer[labels.length];
		for (int i = 0; i < labels.length; i++)
			result[i] = (Integer) spinners[i].getValue();
		return result;
	}
}
