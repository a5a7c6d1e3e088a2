package unnamed;

/** Shows the progress bar of the window. */
public class ProgressShowTask implements Runnable {

	private final MainWindow2 window;

	public ProgressShowTask(MainWindow2 window) {
		this.window = window;
	}

	@Override
	public void run() {
		// Only shows the bar; its value and message stay as they were.
		window.progressDialog.setVisible(true);
	}
}
