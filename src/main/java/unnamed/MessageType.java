package unnamed;

import javax.swing.JOptionPane;

/** The kind of a message to the user, with the option pane's message type. */
public enum MessageType {
	INFORMATION(JOptionPane.INFORMATION_MESSAGE),
	WARNING(JOptionPane.WARNING_MESSAGE),
	ERROR(JOptionPane.ERROR_MESSAGE),
	QUESTION(JOptionPane.QUESTION_MESSAGE);

	/**
	 * The JOptionPane message type, which chooses the dialog's icon.
	 */
	private final int optionType;

	MessageType(int optionType) {
		this.optionType = optionType;
	}

	public int getOptionType() {
		return optionType;
	}
}
