package app.batch;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the loads that resources ask for and runs them together, a batch at a time, on the streaming dispatcher:
 * those asked for with preload go first, and a resource that is already waiting is read once.
 */
public final class RequestBatcher {

	private static final List<LoadTask> queue = new ArrayList<>();

	private static boolean scheduled;

	private RequestBatcher() {
	}

	public static synchronized LoadTask submit(ResourceFuture resource, boolean preload) {
		int preloads = 0;
		for (LoadTask task : queue) {
			// A queued task that is not done yet and has the same key is shared. The new preload
			// flag is then ignored.
			if (!task.future.isDone() && task.resource.sameKey(resource))
				return task;
			if (task.preload)
				preloads++;
		}
		LoadTask task = new LoadTask(resource, preload);
		// Preloads go after the earlier preloads and others at the end. For example, [P1, P2, N1]
		// puts a new preload at 2.
		queue.add(preload ? preloads : queue.size(), task);
		// At most one batch is waiting to run at a time.
		if (!scheduled) {
			scheduled = true;
			Dispatcher.STREAMING.executor().execute(RequestBatcher::runBatch);
		}
		return task;
	}

	private static void runBatch() {
		List<LoadTask> batch;
		synchronized (RequestBatcher.class) {
			batch = new ArrayList<>(queue);
			queue.clear();
			// Cleared under the lock, so a submit arriving during this batch schedules the next
			// one.
			scheduled = false;
		}
		// Run outside the lock, so submits are not held up by reads.
		for (LoadTask task : batch)
			task.run();
	}
}
