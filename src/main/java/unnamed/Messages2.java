package unnamed;

/** Texts of the user interface, looked up as Messages does. */
public class Messages2 {

	public static String f(String key) {
		return Messages.get(key);
	}

	private static java.util.Locale locale = java.util.Locale.getDefault();

	public static String get(String key) {
		return Messages.get(key);
	}

	public static String getString(String key) {
		return Messages.get(key);
	}

	/** The locale the texts are shown in. */
	public static java.util.Locale getLocale() {
		return locale;
	}

	public static void setLocale(java.util.Locale l) {
		locale = l;
	}

	public static String translate(String key) {
		return Messages.get(key);
	}

	public static String text(String key) {
		return Messages.get(key);
	}

	public static java.util.Locale locale() {
		return locale;
	}
}
