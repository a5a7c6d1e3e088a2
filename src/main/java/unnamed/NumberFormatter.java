package unnamed;

import java.text.NumberFormat;
import java.util.Locale;

public class NumberFormatter {

	/** The number in the locale's way, with between minDigits and maxDigits decimals. */
	public static String format(Number number, int maxDigits, int minDigits, Locale locale) {
		NumberFormat format = NumberFormat.getNumberInstance(locale);
		// Without grouping, 12345.6 prints as 12345.6, not 12,345.6, in English.
		format.setGroupingUsed(false);
		format.setMaximumFractionDigits(maxDigits);
		format.setMinimumFractionDigits(minDigits);
		return format.format(number);
	}
}
