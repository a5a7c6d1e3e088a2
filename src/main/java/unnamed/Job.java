/*
 * Runs on its own daemon thread once started, or wherever run is called. For each shape in turn,
 * it merges the shared settings with that shape's parameters, applies them, stamps the shape with
 * the current time and fires a RUNNING event. After the loop it writes a count to the report, has
 * every registered view apply its options and fires one DONE event. The cancel flag and the
 * listener list are the state shared between the job's thread and its callers.
 */
package unnamed;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Applies parameters to shapes in the background, one shape a step, and tells its listeners of each step. The
 * event data holds the job, the step's index, the status (1 running, 3 done), the count of shapes done and the
 * ratio done.
 */
public class Job implements Runnable {

	public static final String JOB = "job", OPERATION = "operation", STATUS = "status", COUNT = "count", RATIO = "ratio";
	public static final int RUNNING = 1, DONE = 3;

	private final List<BaseShape> elements;
	/**
	 * Read in step with elements by index: shape i takes parameters.get(i), so this list needs at
	 * least as many maps as there are shapes.
	 */
	private final List<PropertyMap> parameters;
	private final String label;
	private final PropertyMap settings;
	private final LoadOptions report;
	private final List<ProgressListener> listeners = new CopyOnWriteArrayList<>();
	private final List<Owner> views;
	/**
	 * Volatile, so a cancel from another thread is seen by the loop. The flag is checked only
	 * before each shape, so the shape being worked on still finishes.
	 */
	private volatile boolean cancelled;

	public Job(List<BaseShape> elements, List<PropertyMap> parameters, String label, PropertyMap settings,
			LoadOptions report, List<Owner> views) {
		this.elements = elements;
		this.parameters = parameters;
		this.label = label;
		this.settings = settings;
		this.report = report;
		this.views = views;
	}

	public void addListener(ProgressListener listener) {
		listeners.add(listener);
	}

	public void start() {
		Thread thread = new Thread(this, "job " + label);
		// As a daemon, the thread does not keep the JVM alive, so the job can be cut short when
		// the program exits.
		thread.setDaemon(true);
		thread.start();
	}

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void run() {
		int done = 0;
		for (int i = 0; i < elements.size() && !cancelled; i++) {
			BaseShape element = elements.get(i);
			PropertyMap values = new PropertyMap();
			// Settings go in first and the shape's own parameters after them, so the parameters
			// are the last values put for any key.
			if (settings != null)
				values.putAll(settings);
			values.putAll(parameters.get(i));
			element.applyProperties(values, false);
			element.setTimestamp(new Date(), true);
			done++;
			fire(i, RUNNING, done);
		}
		// Records shapes done over shapes given, for example "2 / 5" when the job is cancelled
		// after two of five.
		if (report != null)
			report.put(label, done + " / " + elements.size());
		for (Owner view : views)
			view.applyOptions();
		// Fired even after a cancel. Its operation is the shape count, one past the last index.
		fire(elements.size(), DONE, done);
	}

	private void fire(int operation, int status, int count) {
		PropertyMap data = new PropertyMap();
		data.put(JOB, this);
		data.put(OPERATION, operation);
		data.put(STATUS, status);
		data.put(COUNT, count);
		// An empty shape list counts as fully done (1.0) and avoids a division by zero. Otherwise,
		// for example, 3 done of 4 gives 0.75.
		data.put(RATIO, elements.isEmpty() ? 1.0 : (double) count / elements.size());
		ProgressEvent event = new ProgressEvent(data);
		for (ProgressListener listener : listeners)
			listener.onProgress(event);
	}
}
