package unnamed;

/** Keeps the flags that a check hands it. */
public class Guard {

	private static int[] flags = new int[0];

	public static void check(int[] values) {
		// This keeps the caller's array itself, so the caller's later changes show here.
		flags = values;
	}
}
