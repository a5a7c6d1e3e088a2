package unnamed;

/** Sets the progress bar of the window back to the start. */
public class ProgressResetTask implements Runnable {

	private final MainWindow2 window;

	public ProgressResetTask(MainWindow2 window) {
		this.window = window;
	}

	@Override
	public void run() {
		// Clears both the value and the message so the next job starts blank.
		window.progressDialog.setValue(0);
		window.progressDialog.setMessage("");
	}
}
