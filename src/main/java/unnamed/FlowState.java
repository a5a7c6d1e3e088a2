package unnamed;

/** A flag array that dialogs keep; set means the plain path of the code runs. */
public class FlowState {

	private static int[] state = new int[0];

	public static void set(int[] newState) {
		// Keeps the given array itself, not a copy.
		state = newState;
	}
}
