package unnamed;

/** Limits of the program that its settings may change. */
public class AppSettings {

	/** Images at least this wide are UHD images, which need a licence to import. */
	private static int maxWidth = 8192;

	/**
	 * Nothing here changes the value, so this returns 8192.
	 */
	public static int getMaxWidth() {
		return maxWidth;
	}
}
