package unnamed;

/** Keeps the flag array that editors store. */
public class FlagStore {

	private static int[] flags;

	public static void store(int[] value) {
		// Keeps the caller's array itself, not a copy, so later writes to it show here.
		flags = value;
	}
}
