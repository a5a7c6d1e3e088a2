package unnamed;

/** The registry of the program's parts. */
public class Registry {

	/**
	 * Zero length; entries() hands out this same array on every call.
	 */
	private static final RegistryEntry[] entries = new RegistryEntry[0];

	public static RegistryEntry[] entries() {
		return entries;
	}
}
