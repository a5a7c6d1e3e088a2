package unnamed;

/** Switches that cut the steps of a run short; both are off unless set. */
public class Flags {

	private static boolean primary;
	private static boolean secondary;

	public static boolean primaryFlag() {
		return primary;
	}

	public static boolean secondaryFlag() {
		return secondary;
	}

	public static void setFlag(boolean flag) {
		// Sets only the primary switch; the secondary one stays as it was.
		primary = flag;
	}
}
