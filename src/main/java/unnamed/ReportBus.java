/*
 * Static hub that logs each posted report's message at debug level, then hands the event to every
 * listener in the order they were added.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/** Hands reports on to those who listen for them. */
public class ReportBus {

	/**
	 * A copy-on-write list, so listeners can be added while a post is running.
	 */
	private static final List<Consumer<ReportEvent>> listeners = new CopyOnWriteArrayList<>();

	public static void addListener(Consumer<ReportEvent> listener) {
		listeners.add(listener);
	}

	public static void post(ReportEvent event) {
		Log.log.debug(event.getReport().getMessage());
		for (Consumer<ReportEvent> listener : listeners) {
			listener.accept(event);
		}
	}
}
