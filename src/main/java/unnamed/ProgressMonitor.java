package unnamed;

/** The progress of a long job: its message, whether its end can be told, and whether the user cancelled it. */
public class ProgressMonitor {

	private volatile boolean cancelled;
	private volatile boolean closed;
	private volatile boolean indeterminate;
	private volatile String message = "";

	public static boolean isCancelled(ProgressMonitor monitor) {
		return monitor != null && monitor.cancelled;
	}

	public static void setMessage(ProgressMonitor monitor, String message) {
		if (monitor != null) {
			monitor.message = message;
		}
	}

	public static void close(ProgressMonitor monitor) {
		if (monitor != null) {
			monitor.closed = true;
		}
	}

	public void cancel() {
		cancelled = true;
	}

	public void setIndeterminate(boolean indeterminate) {
		this.indeterminate = indeterminate;
	}

	private volatile String name = "";
	private volatile float progress;
	private volatile float sizeRatio;

	/** The name of the item being worked on. */
	public void setName(String name) {
		this.name = name;
	}

	/** Takes the part done and the part of the expected size written, each from 0 to 1. */
	public void accept(Float progress, Float sizeRatio) {
		this.progress = progress;
		this.sizeRatio = sizeRatio;
	}
}
