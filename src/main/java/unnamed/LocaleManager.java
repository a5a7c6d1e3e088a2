package unnamed;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

/** The locale that the program formats and shows its texts in, and the language kept for the next start. */
public class LocaleManager {

	/**
	 * Starts as the JVM default at class load. setLocale alone changes only this field.
	 */
	private static Locale locale = Locale.getDefault();

	private static final Map<String, List<Observer>> observers = new ConcurrentHashMap<>();

	public static Locale getLocale() {
		return locale;
	}

	public static void setLocale(Locale l) {
		locale = l;
	}

	/** Puts the locale in force for the whole program. */
	public static void applyLocale(Locale l) {
		setLocale(l);
		// The JVM and Swing defaults change too, before observers are told, so observers reformat
		// in the new locale.
		Locale.setDefault(l);
		JComponent.setDefaultLocale(l);
		notifyObservers(null);
	}

	/** Shows new components in the locale, as a preview; the locale in force stays. */
	public static void apply(Locale l) {
		// Only Swing's default changes. getLocale and parsing keep the old locale.
		JComponent.setDefaultLocale(l);
	}

	/** Puts the locale in force and keeps its language for the next start. */
	public static void save(Locale l) {
		applyLocale(l);
		AppPaths.setLanguage(l.getLanguage());
	}

	/** Tells the observer when the way values under the key are shown changes, as when the locale is put in force. */
	public static void addObserver(Observer observer, String key) {
		// CopyOnWriteArrayList lets observers be added during a notification. The same observer
		// added twice is told twice.
		observers.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(observer);
	}

	/** Tells the observers of the key, or of every key where it is null. */
	public static void notifyObservers(String key) {
		observers.forEach((k, list) -> {
			if (key == null || key.equals(k)) {
				// Observers receive a null source and the key they registered under.
				list.forEach(o -> o.update(null, k));
			}
		});
	}

	/** The length or angle in the text, in the kind's PIVOT unit where it names none; null where the text holds none. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Quantity parse(String text, QuantityKind kind) {
		switch (kind) {
		case LENGTH:
			return parse(text, LengthUnit.values(), LengthUnit.PIVOT);
		case ANGLE:
			return parse(text, AngleUnit.values(), AngleUnit.PIVOT);
		default:
			return null;
		}
	}

	/** A number in this locale, then the symbol of one of the units or none for the fallback; null where the text is not that. */
	static <U extends Enum<U>> Quantity<U> parse(String text, U[] units, U fallback) {
		String rest = text == null ? "" : text.trim();
		U unit = null;
		for (U candidate : units) {
			String symbol = candidate.toString();
			// The longest matching symbol wins, as in LengthUnit.parse.
			if (rest.endsWith(symbol) && (unit == null || symbol.length() > unit.toString().length())) {
				unit = candidate;
			}
		}
		if (unit != null) {
			rest = rest.substring(0, rest.length() - unit.toString().length()).trim();
		} else {
			unit = fallback;
		}
		ParsePosition position = new ParsePosition(0);
		Number number = NumberFormat.getInstance(locale).parse(rest, position);
		// The whole rest must parse, so trailing text that is no unit symbol, as in "2 xyz", gives
		// null.
		if (number == null || position.getIndex() != rest.length()) {
			return null;
		}
		// Unlike LengthUnit.parse, the number stays in the unit given and is not converted.
		return new Quantity<>(unit, number.doubleValue());
	}

	/** Tells the listener when a locale is put in force. */
	public static void addListener(Observer listener) {
		// Listeners share the "locale" key. applyLocale notifies every key, so these listeners
		// hear it.
		addObserver(listener, "locale");
	}
}
