package unnamed;

/** The key of a value that an item shows and exports. */
public interface ItemKey {

	/** The name of the key; an enum's constant name. */
	default String name() {
		// By default the text of toString, which for an enum is its constant name unless toString
		// is overridden.
		return toString();
	}

	/** The text shown for the key. */
	default Messages label() {
		return new Messages(name());
	}

	/** This key as the given kind of key, or null where it is of another kind. */
	default <T> T as(Class<T> type) {
		// Null instead of a ClassCastException where the key is of another kind.
		return type.isInstance(this) ? type.cast(this) : null;
	}

	default <T> T of(Class<T> type) {
		return as(type);
	}
}
