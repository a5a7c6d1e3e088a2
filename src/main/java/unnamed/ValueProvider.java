package unnamed;

/** An object that answers named calls with string arguments. */
public interface ValueProvider {

	Object callMethod(String name, String... params);

	/** The answer to the named call, as {@link #callMethod}. */
	default Object resolve(String name, String... params) {
		return callMethod(name, params);
	}

	default Object invoke(String name, String... params) {
		return callMethod(name, params);
	}
}
