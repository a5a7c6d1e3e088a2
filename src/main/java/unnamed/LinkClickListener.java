package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URISyntaxException;

import javax.swing.JLabel;

/** Opens the address of a link label in the browser, with the key's fingerprint and the licence's serial. */
class LinkClickListener extends MouseAdapter {

	final ProfileInfoDialog dialog;
	final String fingerprint;

	LinkClickListener(ProfileInfoDialog dialog, String fingerprint) {
		this.dialog = dialog;
		this.fingerprint = fingerprint;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// The label's own text is the address. A source that is not a JLabel throws
		// ClassCastException.
		String url = ((JLabel) e.getComponent()).getText();
		AppSession session = AppSession.current();
		// With no session or no licence manager, an empty serial is sent rather than dropping the
		// click.
		String serial = session == null || session.getLicenseManager() == null ? "" : session.getLicenseManager().getSerial();
		try {
			ProfileInfoDialog.openInBrowser(url, fingerprint, serial);
		} catch (IOException | URISyntaxException x) {
			// Failures to open are only logged, and the user sees nothing.
			Log.log.error(Log.stackTraceOf(x));
		}
	}
}
