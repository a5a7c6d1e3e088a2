package unnamed;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Tells the account's window manager when its window (the route editor, the trip window) gains or loses the focus. */
class AccountWindowFocusListener implements WindowFocusListener {

	final Window owner;
	private final Account account;

	AccountWindowFocusListener(Window owner, Account account) {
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
