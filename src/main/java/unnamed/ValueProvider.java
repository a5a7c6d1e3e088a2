package unnamed;

/** An object that answers named calls with string arguments. */
public interface ValueProvider {

	Object callMethod(String name, String... params);
}
