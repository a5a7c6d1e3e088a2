package unnamed;

/** Counters kept in int arrays. */
public class FlowGuard {
	private static int[] flags = new int[0];

	/** Advances each counter in the array by one. */
	public static void update(int[] counters) {
		for (int i = 0; i < counters.length; i++) {
			// An entry at Integer.MAX_VALUE wraps to Integer.MIN_VALUE. A null array throws.
			counters[i]++;
		}
	}

	/** The stored flag array that callers check before they take their plain path. */
	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] value) {
		// Stores the array itself; getFlags hands the same one back.
		flags = value;
	}
}
