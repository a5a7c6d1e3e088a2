package unnamed;

/** A window that shows how a long task gets on. */
public interface StatusSink {

	/**
	 * The text shown for the step the task is on.
	 */
	void setStatus(String status);

	/** The share done, from 0 to 1. */
	void setProgress(double progress);

	void hideWindow();
}
