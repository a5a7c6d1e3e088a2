package unnamed;

import java.util.Locale;
import java.util.Map;

/** A condition on the text of a record's field: it holds the text in the way that its mode and option say. */
public class TextCondition {

	private final String field;
	private final MatchMode mode;
	private final String text;
	private final MatchOption option;

	public TextCondition(String field, MatchMode mode, String text, MatchOption option) {
		this.field = field;
		// A null mode or option falls back to the same defaults that containsMode and exactMode
		// give.
		this.mode = mode != null ? mode : MatchMode.CONTAINS;
		this.text = text;
		this.option = option != null ? option : MatchOption.IGNORE_CASE;
	}

	/** The match mode of the given name; CONTAINS where the name is none of them. */
	public static MatchMode containsMode(String name) {
		// Names compare without regard to case. A null or unknown name matches none and gives
		// CONTAINS.
		for (MatchMode mode : MatchMode.values()) {
			if (mode.name().equalsIgnoreCase(name)) {
				return mode;
			}
		}
		return MatchMode.CONTAINS;
	}

	/** MATCH_CASE where the text says true, else IGNORE_CASE. */
	public static MatchOption exactMode(String value) {
		// Only "true", in any case, gives MATCH_CASE. Null, "yes" or "1" give IGNORE_CASE.
		return Boolean.parseBoolean(value) ? MatchOption.MATCH_CASE : MatchOption.IGNORE_CASE;
	}

	public boolean matches(Map<?, ?> record) {
		Object value = record.get(field);
		// A record without the field, or with a null value there, never matches, in any mode.
		if (value == null) {
			return false;
		}
		String actual = value.toString();
		String wanted = text;
		// Both sides are lowered with Locale.ROOT, so the result does not depend on the machine's
		// default locale.
		if (option == MatchOption.IGNORE_CASE) {
			actual = actual.toLowerCase(Locale.ROOT);
			wanted = wanted.toLowerCase(Locale.ROOT);
		}
		return switch (mode) {
			case CONTAINS -> actual.contains(wanted);
			case STARTS_WITH -> actual.startsWith(wanted);
			case EQUALS -> actual.equals(wanted);
		};
	}
}
