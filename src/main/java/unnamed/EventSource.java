package unnamed;

/** A piece of work that runs in the background, such as a SwingWorker. */
public interface EventSource {

	void execute();

	/**
	 * Whether the work started by execute has ended.
	 */
	boolean isDone();

	/** The parameters the work was started with. */
	PropertyMap getParameters();
}
