package unnamed;

import javax.swing.SwingWorker;

/**
 * Activates the licence of the licence dialog away from the event thread, then shows the outcome.
 */
class ActivationWorker extends SwingWorker<Boolean, Void> {

	private final LicenseDialog dialog;

	ActivationWorker(LicenseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected Boolean doInBackground() {
		dialog.lm.getManager().activateLicense();
		return dialog.lm.isLicensed();
	}

	@Override
	protected void done() {
		dialog.messageLabel.setText(dialog.lm.isLicensed() ? " " : dialog.lm.getErrorMessage());
		dialog.contButton.setEnabled(true);
		dialog.refresh();
	}
}
