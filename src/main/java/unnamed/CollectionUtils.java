package unnamed;

public class CollectionUtils {

	/** Swing choosers everywhere but on macOS, where the native dialogs are used. */
	public static boolean useSwing() {
		return !System.getProperty("os.name", "").toLowerCase().startsWith("mac");
	}
}
