package unnamed;

import java.util.Locale;

/** Texts of the user interface, looked up as Messages does. */
public class Messages2 {
	/**
	 * Starts as the default locale at class loading; setLocale changes only this stored value.
	 */
	private static Locale locale = Locale.getDefault();

	public static String f(String key) {
		return Messages.get(key);
	}

	public static String get(String key) {
		return Messages.get(key);
	}

	public static String getString(String key) {
		return Messages.get(key);
	}

	/** The locale the texts are shown in. */
	public static Locale getLocale() {
		return locale;
	}

	public static void setLocale(Locale l) {
		locale = l;
	}

	public static String translate(String key) {
		return Messages.get(key);
	}

	public static String text(String key) {
		return Messages.get(key);
	}

	public static Locale locale() {
		return locale;
	}
}
