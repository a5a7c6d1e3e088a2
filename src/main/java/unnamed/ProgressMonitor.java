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
}
