package unnamed;

/** Starts the trip window on a new account and an empty route. */
class MainLauncher implements Runnable {

	public void run() {
		try {
			Account account = new Account();
			TripFrame frame = new TripFrame(account, new Category(account, 1, ""));
			frame.setVisible(true);
		}
		catch(Exception e) {
			// A failure to open is logged, with its stack trace, only at debug level.
			Log.log.debug(Log.format(e));
		}
	}
}
