package unnamed;

/**
 * Opens the edition table frame.
 */
class FrameLauncher implements Runnable {

	@Override
	public void run() {
		// Each run opens a new frame; none is reused.
		new EditionTableFrame().setVisible(true);
	}
}
