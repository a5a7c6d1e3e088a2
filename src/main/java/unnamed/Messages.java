package unnamed;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A text to show, by key and arguments. The key is looked up in the bundle "messages" where one is
 * on the class path; a key with no entry is its own pattern.
 */
public class Messages {

	/** A message with no text, for buttons that show only their icon. */
	public static final Messages DEFAULT = new Messages("");

	/** The empty text, as item panels and toolbars name it. */
	public static final Messages EMPTY = DEFAULT;
	public static final Messages group = DEFAULT;
	public static final Messages BUTTON_STYLE = DEFAULT;
	public static final Messages positionTitle = new Messages("Position");

	/** The kind of a plain message to the user. */
	public static final int DEFAULT_TYPE = 0;

	/**
	 * Loaded on the first lookup and then kept; while no bundle is found it stays null, so each
	 * lookup tries again.
	 */
	private static ResourceBundle bundle;

	private final String key;
	private final Object[] args;

	public Messages(String key, Object... args) {
		this.key = key;
		// The arguments are put into the pattern each time the text is asked for.
		this.args = args;
	}

	/** The text of the key, with the arguments put into its pattern. */
	public static String get(String key, Object... args) {
		String pattern = lookup(key);
		// Without arguments the pattern is returned as it is, so quotes and braces in it are not
		// read as format syntax.
		return args == null || args.length == 0 ? pattern : MessageFormat.format(pattern, args);
	}

	public static String format(String key, Object... args) {
		return get(key, args);
	}

	/**
	 * Synchronized so that only one thread at a time loads the bundle.
	 */
	private static synchronized String lookup(String key) {
		// A null key gives the empty text.
		if (key == null)
			return "";
		if (bundle == null) {
			try {
				bundle = ResourceBundle.getBundle("messages");
			} catch (MissingResourceException e) {
				return key;
			}
		}
		return bundle.containsKey(key) ? bundle.getString(key) : key;
	}

	/** The text of this message. */
	public String getText() {
		return toString();
	}

	public String getKey() {
		return key;
	}

	@Override
	public String toString() {
		return get(key, args);
	}

	public static String getString(String key, Object[] args) {
		return get(key, args);
	}

	/** The text of the key; the default text where there is no key. */
	public static String getString(String key, String defaultText) {
		// A null or empty key gives the default text without any lookup.
		return key == null || key.isEmpty() ? defaultText : get(key);
	}

	public static String getString(String key) {
		return get(key);
	}

	/** The text of the key, as get gives it. */
	public static String message(String key) {
		return get(key);
	}
}
