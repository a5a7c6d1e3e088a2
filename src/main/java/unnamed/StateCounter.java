package unnamed;

/** Keeps the last counts recorded. */
public class StateCounter {

	private static int[] counts = new int[0];

	public static void record(int[] values) {
		// Kept as a clone, so later changes to the caller's array don't show here. A null array
		// throws.
		counts = values.clone();
	}

}
