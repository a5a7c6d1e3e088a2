package unnamed;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Opens the licence dialogs.
 */
public class LicenseDialogs {

	/** Shows the licence dialog of the session's licence. */
	public static void show(Component parent, AppSession session) {
		// A Window parent owns the dialog itself. Any other component lends its enclosing window,
		// and null gives an ownerless dialog.
		Window owner = parent instanceof Window ? (Window) parent : parent == null ? null : SwingUtilities.getWindowAncestor(parent);
		LicenseDialog dialog = new LicenseDialog(owner, session);
		// The dialog is shown only when its ready check passes. Otherwise nothing is shown at all.
		if (dialog.lm.isReady()) {
			dialog.setVisible(true);
		}
	}

	/**
	 * Runs the licence check of the session's licence, with its dialogs, and puts the licence in force
	 * when the check passes.
	 */
	public static void promptActivation(Component parent, AppSession session) {
		AppUtils license = session.getLicenseManager();
		// Validation with its dialogs runs first. isLicensed is only asked when validation passes,
		// and both must hold.
		license.setActive(license.getManager().validateWithDialog(session, true) && license.isLicensed());
	}

	/** Tells the user that the product is not registered. */
	public static void showRegistration(Window owner) {
		JOptionPane.showMessageDialog(owner, Messages.get("The product is not registered: no licence is in force."),
				Messages.get("Registration"), JOptionPane.WARNING_MESSAGE);
	}
}
