package unnamed;

import java.util.ArrayList;

/**
 * Reads settings texts: a map is "key=value" entries separated by ';', a list is maps separated
 * by '|'. Whole numbers become Integer, other numbers Double, true and false Boolean, the rest text.
 */
public class ConfigParser {

	public static PropertyMap parseMap(String text) {
		PropertyMap map = new PropertyMap();
		if (text == null) {
			return map;
		}
		// Values cannot hold ';'; only the first '=' splits, so later ones stay in the value.
		for (String entry : text.split(";")) {
			int eq = entry.indexOf('=');
			// Entries without '=' or with nothing before it are dropped.
			if (eq > 0) {
				map.put(entry.substring(0, eq).trim(), parseValue(entry.substring(eq + 1).trim()));
			}
		}
		return map;
	}

	public static ArrayList<PropertyMap> parseList(String text) {
		ArrayList<PropertyMap> list = new ArrayList<>();
		// The text must not be null; blank items between bars are skipped.
		for (String item : text.split("\\|")) {
			if (!item.trim().isEmpty()) {
				list.add(parseMap(item));
			}
		}
		return list;
	}

	/** The "key=value" entries among the tokens, their values typed as in {@link #parseMap}. */
	public static PropertyMap parseSamples(String[] tokens) {
		return parseMap(String.join(";", tokens));
	}

	/** The "key=value" entries among the tokens, their values kept as text. */
	public static PropertyMap parseOverrides(String[] tokens) {
		PropertyMap map = new PropertyMap();
		// Values are typed and printed again, so "1.50" comes back as "1.5" and "07" as "7".
		parseSamples(tokens).forEach((key, value) -> map.put(key, String.valueOf(value)));
		return map;
	}

	private static Object parseValue(String text) {
		if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")) {
			return Boolean.valueOf(text);
		}
		try {
			// Whole numbers beyond int range fall through to Double: 3000000000 gives 3.0E9.
			return Integer.valueOf(text);
		} catch (NumberFormatException notWhole) {
			try {
				return Double.valueOf(text);
			} catch (NumberFormatException notNumber) {
				return text;
			}
		}
	}

	public static PropertyMap toPropertyMap(String[] tokens) {
		return parseSamples(tokens);
	}

	public static PropertyMap toPropertyMapAlt(String[] tokens) {
		return parseOverrides(tokens);
	}
}
