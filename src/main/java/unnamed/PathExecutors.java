package unnamed;

import java.nio.file.Path;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Makes the executors that the files under a drive's root are read or written on, and counts them. */
public class PathExecutors {

	private static int created;

	public static synchronized ExecutorService create(Path root) {
		// Counts every call; nothing lowers it when a pool is shut down.
		created++;
		String name = "files of " + root;
		// All threads of a pool share the one name and are daemons, so they don't keep the JVM
		// alive.
		return Executors.newCachedThreadPool(task -> {
			Thread thread = new Thread(task, name);
			thread.setDaemon(true);
			return thread;
		});
	}

	/** The number of executors made, each of which holds a thread of its own. */
	public static synchronized int reservedCount() {
		return created;
	}
}
