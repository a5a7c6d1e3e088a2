package unnamed;

import java.util.function.Function;

import geometry.Point3;

/** Runs the one selection in the views at a time: the selector that collects the points, and who gets its result. */
public class SelectionManager {

	/**
	 * One shared manager is made at class load; every view goes through this same instance.
	 */
	private static final SelectionManager instance = new SelectionManager();

	private Selector active;
	private Point3 reference;
	private Function<Object, SelectionResult> callback;

	public static SelectionManager getInstance() {
		return instance;
	}

	/** Starts a selection with the selector; the callback gets its result. The reference point may be null. */
	@SuppressWarnings("unchecked")
	public synchronized void begin(Selector selector, Point3 reference, @SuppressWarnings("rawtypes") Function callback) {
		this.active = selector;
		this.reference = reference;
		this.callback = callback;
	}

	public synchronized Selector getActive() {
		return active;
	}

	public synchronized Point3 getReference() {
		return reference;
	}

	/** Ends the selection: where complete is set and the selector has its points, its result goes to the callback first. */
	public SelectionResult finish(boolean complete) {
		Selector selector;
		Function<Object, SelectionResult> target;
		// The selector and callback are read and cleared under the lock, but the callback runs
		// outside it. A callback can therefore begin a new selection without finish clearing it
		// afterwards.
		synchronized (this) {
			selector = active;
			target = callback;
			// Re-entering the monitor this thread already holds is allowed. The false means no
			// repaint.
			cancel(false);
		}
		if (complete && selector != null && selector.isComplete() && target != null) {
			return target.apply(selector.getResult());
		}
		// Given when the selection was not marked complete, had no selector, lacked points, or had
		// no callback.
		return SelectionResult.FAILED;
	}

	/** Ends the selection without a result; where repaint is set, the views are drawn again. */
	public synchronized void cancel(boolean repaint) {
		active = null;
		reference = null;
		callback = null;
		if (repaint && AppContext2.getCurrent() != null) {
			AppContext2.getCurrent().refresh();
		}
	}
}
