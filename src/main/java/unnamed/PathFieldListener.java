package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Checks the import dialog's input again whenever the path of the image changes. */
public class PathFieldListener implements DocumentListener {

	private final ImportDialog2 dialog;

	public PathFieldListener(ImportDialog2 dialog) {
		this.dialog = dialog;
	}

	/**
	 * Insertions, removals and attribute changes all lead to the same full check; the event itself
	 * is never read.
	 */
	@Override
	public void insertUpdate(DocumentEvent e) {
		dialog.validateInput();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		dialog.validateInput();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		dialog.validateInput();
	}
}
