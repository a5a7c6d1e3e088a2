package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Tells the account's window manager when the route editor gains or loses the focus. */
class AccountWindowFocusListener implements WindowFocusListener {

	final EditorFrame owner;
	private final Account account;

	AccountWindowFocusListener(EditorFrame owner, Account account) {
		this.owner = owner;
		this.account = account;
	}

	public void windowGainedFocus(WindowEvent e) {
		if (account != null)
			account.getWindowManager().windowActivated(owner);
	}

	public void windowLostFocus(WindowEvent e) {
		if (account != null)
			account.getWindowManager().windowDeactivated(owner);
	}
}
