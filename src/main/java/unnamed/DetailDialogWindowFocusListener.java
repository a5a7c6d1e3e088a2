package unnamed;

/** Tells the account's window manager when the trip window gains or loses the focus. */
class DetailDialogWindowFocusListener extends AccountWindowFocusListener {

	/**
	 * Adds nothing; all behaviour comes from AccountWindowFocusListener.
	 */
	DetailDialogWindowFocusListener(TripFrame owner, Account account) {
		super(owner, account);
	}
}
