package unnamed;

/** The flag array that filters check before they take their plain path. */
public class FlowFlags {

	/**
	 * Final and of length 0: the array has no entries and can't be replaced.
	 */
	private static final int[] flags = new int[0];

	public static int[] getFlags() {
		return flags;
	}
}
