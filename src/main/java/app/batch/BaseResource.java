package app.batch;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * A resource that is loaded once, in the background on its dispatcher, and kept: load() reads it, and where that
 * fails recover() may get it another way. A load that failed is tried again on the next request.
 */
public abstract class BaseResource implements Request<LoadedResource> {

	private final Dispatcher dispatcher;

	private LoadedResource result;

	private CompletableFuture<LoadedResource> loading;

	protected BaseResource(Dispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	/** Whether the resource can be had from its source. */
	public boolean isAvailable() {
		return isStreamable(false);
	}

	@Override
	public synchronized CompletableFuture<LoadedResource> resultFuture() {
		// Once a result is kept, it is never loaded again until setResult(null).
		if (result != null)
			return CompletableFuture.completedFuture(result);
		CompletableFuture<LoadedResource> pending = pendingFuture();
		if (pending == null)
			pending = loading;
		// A failed future is replaced by a fresh load. One still running or already done is
		// shared.
		if (pending != null && !pending.isCompletedExceptionally())
			return pending;
		Executor executor = dispatcher.executor();
		loading = CompletableFuture.supplyAsync(() -> {
			try {
				return load();
			} catch (IOException e) {
				// The supplier cannot throw checked exceptions. get() unwraps this, so awaitResult
				// reports the IOException itself.
				throw new CompletionException(e);
			}
		}, executor).thenApply(loaded -> {
			// Kept before the future completes, so cachedResult holds it when dependants run.
			setResult(loaded);
			return loaded;
		}).exceptionallyCompose(t -> recover(t, executor));
		// Only a failure that recover did not turn into a result unregisters.
		loading.whenComplete((loaded, t) -> {
			if (t != null)
				unregister();
		});
		return loading;
	}

	/** Another way to the resource where load() failed with t; by default there is none. */
	protected CompletableFuture<LoadedResource> recover(Throwable t, Executor executor) {
		return CompletableFuture.failedFuture(t);
	}

	/** Waits for the resource; attempt numbers the try in the error. */
	protected LoadedResource awaitResult(int attempt) throws IOException, LoadException {
		try {
			return resultFuture().get();
		} catch (InterruptedException e) {
			// Restores the interrupt flag that the catch cleared.
			Thread.currentThread().interrupt();
			throw new LoadException(attempt, e);
		} catch (ExecutionException e) {
			throw new LoadException(attempt, e.getCause());
		}
	}

	/** The load under way, or null. */
	protected synchronized CompletableFuture<LoadedResource> pendingFuture() {
		return loading;
	}

	/** Reads the resource. */
	protected abstract LoadedResource load() throws IOException;

	/** Forgets the resource where it was registered, once its load has failed; the base registers it nowhere. */
	protected void unregister() {
	}

	/** Keeps the resource that was loaded. */
	protected void onResult(LoadedResource resource) {
		// Called under setResult's lock.
		result = resource;
	}

	/** Takes the loaded resource, or with null drops the one kept so that the next request loads it anew. */
	protected synchronized void setResult(LoadedResource resource) {
		// Clearing loading as well makes the next request start a new load rather than return the
		// finished one.
		if (resource == null) {
			result = null;
			loading = null;
		} else {
			onResult(resource);
		}
	}

	public synchronized LoadedResource cachedResult() {
		return result;
	}
}
