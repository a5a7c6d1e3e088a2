package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Filters the file import dialog's list anew as its filter text is typed. */
class FilterDocumentListener implements DocumentListener {
	private final FileImportDialog dialog;

	FilterDocumentListener(FileImportDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		// Each typed or pasted piece filters the list anew at once, with no delay or batching.
		dialog.applyFilter();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		dialog.applyFilter();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		// Attribute changes leave the text as it was, yet the list is filtered anew all the same.
		dialog.applyFilter();
	}
}
