package unnamed;

/** Hides the progress bar of the window. */
public class ProgressHideTask implements Runnable {

	private final MainWindow2 window;

	public ProgressHideTask(MainWindow2 window) {
		this.window = window;
	}

	@Override
	public void run() {
		window.progressDialog.setVisible(false);
	}
}
