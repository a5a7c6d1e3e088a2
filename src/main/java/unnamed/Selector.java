package unnamed;

/** Collects the points that the user picks in a view until it has what it needs, then gives its result. */
public interface Selector {

	/** Takes an input; inputs that are not points are ignored. */
	void handle(Plugin input);

	/**
	 * SelectionManager.finish needs this to be true before it asks for the result.
	 */
	boolean isComplete();

	int getPointCount();

	/** What the points give; null before the selector is complete. */
	Object getResult();
}
