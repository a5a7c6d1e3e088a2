package unnamed;

/** Runtime flags of the pickers; clear (0) unless set. */
public class ControlFlags {

	private static int primary;
	private static int secondary;

	public static int primary() {
		return primary;
	}

	public static int secondary() {
		return secondary;
	}

	public static void setPrimary(int value) {
		primary = value;
	}

	public static void setSecondary(int value) {
		secondary = value;
	}
}
