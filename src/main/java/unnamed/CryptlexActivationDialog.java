package unnamed;

import javax.swing.JDialog;

/**
 * The activation request dialog for a licence that is activated online.
 */
public class CryptlexActivationDialog extends FeedbackDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Passes every argument to the feedback dialog unchanged.
	 */
	public CryptlexActivationDialog(JDialog parent, boolean activate, String sessionKey, String hardwareId, AppUtils licence) {
		super(parent, activate, sessionKey, hardwareId, licence);
	}
}
