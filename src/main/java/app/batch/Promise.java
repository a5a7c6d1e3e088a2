package app.batch;

import java.util.concurrent.CompletableFuture;

/** A value that is handed on once it has been produced. */
public class Promise<T> extends CompletableFuture<T> {

	/**
	 * Equivalent to new Promise<>(), with T taken from the call site.
	 */
	public static <T> Promise<T> create() {
		return new Promise<>();
	}
}
