package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * The progress of a long job: its message, whether its end can be told, and whether the user cancelled it. Its
 * listeners are told of each change.
 */
public class ProgressMonitor {

	/**
	 * Volatile, so writes from a worker thread are seen on the event thread and the other way
	 * round.
	 */
	private volatile boolean cancelled;
	private volatile boolean closed;
	private volatile boolean indeterminate;
	private volatile String message = "";
	private volatile String name = "";
	private volatile float progress;
	private volatile float sizeRatio;
	private final EventListenerList listeners = new EventListenerList();

	public static boolean isCancelled(ProgressMonitor monitor) {
		// A null monitor counts as never cancelled.
		return monitor != null && monitor.cancelled;
	}

	public static void setMessage(ProgressMonitor monitor, String message) {
		if (monitor != null) {
			monitor.message = message;
			// A new message reopens the job and clears an earlier cancel.
			monitor.closed = false;
			monitor.cancelled = false;
			monitor.fireChanged();
		}
	}

	public static void close(ProgressMonitor monitor) {
		// A null monitor is ignored.
		if (monitor != null) {
			monitor.closed = true;
			monitor.fireChanged();
		}
	}

	public void cancel() {
		cancelled = true;
		fireChanged();
	}

	public void setIndeterminate(boolean indeterminate) {
		this.indeterminate = indeterminate;
		fireChanged();
	}

	/** The name of the item being worked on. */
	public void setName(String name) {
		this.name = name;
		fireChanged();
	}

	/** Takes the part done and the part of the expected size written, each from 0 to 1. */
	public void accept(Float progress, Float sizeRatio) {
		this.progress = progress;
		this.sizeRatio = sizeRatio;
		fireChanged();
	}

	public String getMessage() {
		return message;
	}

	public boolean isClosed() {
		return closed;
	}

	public float getProgress() {
		return progress;
	}

	public void addChangeListener(ChangeListener listener) {
		listeners.add(ChangeListener.class, listener);
	}

	public void removeChangeListener(ChangeListener listener) {
		listeners.remove(ChangeListener.class, listener);
	}

	private void fireChanged() {
		ChangeEvent event = new ChangeEvent(this);
		// Listeners run on the thread that made the change.
		for (ChangeListener listener : listeners.getListeners(ChangeListener.class))
			listener.stateChanged(event);
	}

	/** The item worked on, the part done and the part of the expected size written, in per cent. */
	@Override
	public String toString() {
		// For progress 0.25 and size ratio 0.5 this gives "name 25.0% (50.0%)"; the decimal sign
		// follows the default locale.
		return String.format("%s %.1f%% (%.1f%%)", name, progress * 100f, sizeRatio * 100f);
	}
}
