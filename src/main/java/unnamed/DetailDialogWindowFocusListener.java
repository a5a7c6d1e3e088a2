package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Tells the account's window manager when the trip window gains or loses the focus. */
class DetailDialogWindowFocusListener implements WindowFocusListener {

	final TripFrame owner;
	private final Account account;

	DetailDialogWindowFocusListener(TripFrame owner, Account account) {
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
