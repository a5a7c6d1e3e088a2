package unnamed;

/** Starts the route editor on a new account, with a new route. */
class AppLauncher2 implements Runnable {

	public void run() {
		try {
			EditorFrame frame = new EditorFrame(new Account(), null);
			frame.pack();
			frame.setVisible(true);
		}
		catch(Exception e) {
			// Any failure to build or show the frame is only logged at debug level; nothing is
			// shown to the user.
			Log.log.debug(Log.format(e));
		}
	}
}
