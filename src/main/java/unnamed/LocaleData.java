package unnamed;

import java.util.Arrays;
import java.util.Locale;

/** The languages that the program's texts can be shown in. */
public class LocaleData {

	private static String[] locales;

	/** The language codes of the locales that the Java runtime knows, sorted. */
	public static String[] getLocales() {
		// Built once, then the same array is returned on each call, so changing it changes later
		// results.
		if (locales == null) {
			locales = Arrays.stream(Locale.getAvailableLocales()).map(Locale::getLanguage).filter(s -> !s.isEmpty())
					.distinct().sorted().toArray(String[]::new);
		}
		return locales;
	}
}
