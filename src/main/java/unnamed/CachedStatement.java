package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

/** A statement made on first use, one for each thread, since a JDBC statement is not shared between threads. */
public class CachedStatement<T> {

	private final Supplier<T> factory;
	private final List<T> all = new ArrayList<>();
	private final ThreadLocal<T> perThread = new ThreadLocal<>();

	public CachedStatement(Supplier<T> factory) {
		this.factory = factory;
	}

	/** The statement of the current thread, made now where it has none; null where it cannot be made. */
	public T get() {
		T value = perThread.get();
		if (value == null) {
			value = factory.get();
			// A null from the factory is not stored, so the next call on this thread tries again.
			if (value != null) {
				perThread.set(value);
				// Statements from every thread are added here, hence the lock. getAll copies under
				// the same lock.
				synchronized (all) {
					all.add(value);
				}
			}
		}
		return value;
	}

	/** Every statement made so far. */
	public List<T> getAll() {
		synchronized (all) {
			return new ArrayList<>(all);
		}
	}
}
