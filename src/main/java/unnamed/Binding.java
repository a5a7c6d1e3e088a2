package unnamed;

/** The key of a value that a shape measures, shows and sets. */
public interface Binding extends ItemKey {

	/** This key as the given kind of key, or null where it is of another kind. */
	default <T> T unwrap(Class<T> type) {
		// Gives the same result as as(type) for every type.
		return as(type);
	}
}
