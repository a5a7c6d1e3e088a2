package unnamed;

/** Runtime flags of the pickers; clear (0) unless set. */
public class ControlFlags {

	private static int primary;
	private static int secondary;

	/**
	 * The first picker flag; it reads 0 unless something sets it.
	 */
	public static int primary() {
		return primary;
	}

	/**
	 * The second picker flag; it reads 0 unless something sets it.
	 */
	public static int secondary() {
		return secondary;
	}

}
