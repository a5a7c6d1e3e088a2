package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Enables the input dialog's OK button while its input field holds a value.
 */
class DocumentHandler implements DocumentListener {

	private final InputDialog2 dialog;

	DocumentHandler(InputDialog2 dialog) {
		this.dialog = dialog;
	}

	private void update() {
		// The button may not exist yet while the dialog is built. Input of only whitespace counts
		// as empty.
		if (dialog.okButton != null)
			dialog.okButton.setEnabled(!dialog.inputField.getText().trim().isEmpty());
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		update();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		update();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		update();
	}
}
