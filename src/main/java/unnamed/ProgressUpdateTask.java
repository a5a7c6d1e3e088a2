package unnamed;

/** Shows the percentage of a job on the progress bar of the window. */
public class ProgressUpdateTask implements Runnable {

	private final MainWindow2 window;
	private final int percent;

	public ProgressUpdateTask(MainWindow2 window, int percent) {
		this.window = window;
		this.percent = percent;
	}

	@Override
	public void run() {
		// Switches to determinate first, so the value is drawn rather than an animation.
		window.progressDialog.setIndeterminate(false);
		window.progressDialog.setValue(percent);
	}
}
