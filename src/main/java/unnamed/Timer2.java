package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Runs tasks again and again in the background, each time the given delay after the last run ended. */
public class Timer2 {

	/**
	 * One daemon thread runs all tasks in turn, so a slow task delays the others and the JVM can
	 * still exit.
	 */
	private static final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(task -> {
		Thread thread = new Thread(task, "Timer2");
		thread.setDaemon(true);
		return thread;
	});

	public static void schedule(Runnable task, long delayMillis) {
		// A task that throws is never run again.
		executor.scheduleWithFixedDelay(task, delayMillis, delayMillis, TimeUnit.MILLISECONDS);
	}
}
