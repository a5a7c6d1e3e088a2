package app.batch;

import java.io.IOException;
import java.io.InputStream;

/** A resource's place in a batch of loads: its future completes with what was read from the resource's source. */
public class LoadTask {

	final ResourceFuture resource;

	final boolean preload;

	final FutureImpl future = new FutureImpl();

	LoadTask(ResourceFuture resource, boolean preload) {
		this.resource = resource;
		this.preload = preload;
	}

	/** Reads the resource, unless it no longer waits for this task. */
	void run() {
		// A task that is already done or cancelled is not read again.
		if (future.isDone())
			return;
		synchronized (resource) {
			// Checked under the resource's lock. A task the resource no longer waits for is
			// cancelled unread.
			if (!resource.isPendingFor(this)) {
				future.cancel(false);
				return;
			}
		}
		try (InputStream in = resource.createSource().open(resource.displayName())) {
			future.complete(new LoadedResource(in.readAllBytes()));
		} catch (IOException | RuntimeException e) {
			future.completeExceptionally(e);
		}
	}
}
