package unnamed;

/** Whether the program runs with its extended functions. */
public class ExtendedMode {

	/**
	 * Off until setEnabled is called; one flag for the whole program.
	 */
	private static boolean enabled;

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean enabled) {
		ExtendedMode.enabled = enabled;
	}
}
