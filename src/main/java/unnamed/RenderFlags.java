package unnamed;

/** Stored switches that the rendering code reads; the plain path runs with the stored values. */
public class RenderFlags {

	private static boolean primary = true;

	private static boolean secondary = false;

	public static boolean isPrimary() {
		return primary;
	}

	public static boolean isSecondary() {
		return secondary;
	}
}
