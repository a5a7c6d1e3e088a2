package unnamed;

/** The run mode flag that the shapes read; unset (null) for the plain run. */
public class RuntimeState {

	private static String mode;

	/**
	 * May be null, which callers must take as the plain run.
	 */
	public static String mode() {
		return mode;
	}
}
