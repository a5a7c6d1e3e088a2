package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

/** Runs tasks once on the Swing event thread after a delay; a task is pending until it has run. */
public class Scheduler {

    /**
     * One daemon thread that only times the runs and does not keep the JVM alive. The tasks
     * themselves run on the event thread.
     */
    private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "Scheduler");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Keyed by the task object, so replacing a pending run needs the same Runnable instance.
     */
    private static final Map<Runnable, ScheduledFuture<?>> pending = new ConcurrentHashMap<>();

    /** The pending run of the task, or null when it is not scheduled. */
    public static ScheduledFuture<?> find(Runnable task) {
        return pending.get(task);
    }

    /** Runs the task once after delayNanos plus extraMillis; a pending run of the same task is replaced. */
    public static void schedule(Runnable task, long delayNanos, long extraMillis) {
        // For example, 500,000,000 ns plus 250 ms gives a delay of 750 ms.
        long delay = delayNanos + TimeUnit.MILLISECONDS.toNanos(extraMillis);
        ScheduledFuture<?> future = timer.schedule(() -> {
            // Removed before the hand-off, so find returns null once a run is under way.
            pending.remove(task);
            SwingUtilities.invokeLater(task);
        }, delay, TimeUnit.NANOSECONDS);
        ScheduledFuture<?> previous = pending.put(task, future);
        if (previous != null) {
            // False lets a run that has already started finish.
            previous.cancel(false);
        }
    }
}
