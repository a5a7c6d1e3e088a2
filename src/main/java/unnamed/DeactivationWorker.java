/*
 * Deletes both licence files on a background thread and clears the manager's licence and
 * distribution; done then runs on the event thread, blanks the dialog's message, re-enables its
 * continue button and refreshes it.
 */
package unnamed;

import javax.swing.SwingWorker;

import org.apache.commons.io.FileUtils;

/**
 * Removes the licence of the licence dialog from this machine, then shows the outcome.
 */
class DeactivationWorker extends SwingWorker<Void, Void> {

	private final LicenseDialog dialog;

	DeactivationWorker(LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected Void doInBackground() {
		// deleteQuietly ignores a missing file or a failed delete, so either file may already be
		// absent.
		FileUtils.deleteQuietly(dialog.lm.getLicenseFile(true));
		FileUtils.deleteQuietly(dialog.lm.getLicenseFile(false));
		LicenseManager manager = dialog.lm.getManager();
		manager.setLicense(null);
		manager.setLicenseType(Distribution.UNDEFINED);
		return null;
	}

	@Override
	protected void done() {
		dialog.messageLabel.setText(" ");
		dialog.contButton.setEnabled(true);
		dialog.refresh();
	}
}
