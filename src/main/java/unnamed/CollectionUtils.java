package unnamed;

public class CollectionUtils {

	/** Swing choosers everywhere but on macOS, where the native dialogs are used. */
	public static boolean useSwing() {
		return !System.getProperty("os.name", "").toLowerCase().startsWith("mac");
	}

	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	public static boolean isEmpty(java.util.Collection<?> items) {
		return items == null || items.isEmpty();
	}

	@SafeVarargs
	public static <T> java.util.List<T> listOf(T... items) {
		return new java.util.ArrayList<>(java.util.Arrays.asList(items));
	}

	public static double clamp(double value, double min, double max) {
		return Math.max(min, Math.min(max, value));
	}

	public static boolean isBlank(String text) {
		return text == null || text.trim().isEmpty();
	}

	/** The pattern with its {0}, {1}... filled in, as MessageFormat does. */
	public static String format(String pattern, Object... args) {
		return java.text.MessageFormat.format(pattern, args);
	}

	public static boolean isEmpty(Object[] items) {
		return items == null || items.length == 0;
	}

	/** Whether there is no path, or an empty one. */
	public static boolean isNullPath(java.nio.file.Path path) {
		return path == null || path.toString().isEmpty();
	}

	/** Whether there is no path, or nothing at it. */
	public static boolean isMissing(java.nio.file.Path path) {
		return isNullPath(path) || !java.nio.file.Files.exists(path);
	}

	/** The number of the text, with a comma taken as the decimal separator too. */
	public static double parseDouble(String text) {
		return Double.parseDouble(text.trim().replace(',', '.'));
	}

	/** The number with at most the given count of decimals, a point as separator. */
	public static String formatNumber(double value, int decimals) {
		return java.math.BigDecimal.valueOf(value).setScale(decimals, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	/** The text with its tabs and line breaks made spaces, so that it fits into one cell of a table. */
	public static String sanitize(String text) {
		return text == null ? null : text.replaceAll("[\\t\\r\\n]", " ");
	}

	/** The text trimmed, each run of white space made one space. */
	public static String normalize(String text) {
		return text.trim().replaceAll("\\s+", " ");
	}

	public static String join(String separator, java.util.Collection<String> items) {
		return String.join(separator, items);
	}

	public static boolean isNullOrEmpty(String text) {
		return text == null || text.isEmpty();
	}

	/** The number with at most three decimals, in the program's locale. */
	public static String format(Number value) {
		return NumberFormatter.format(value, 3, 0, LocaleManager.getLocale());
	}

	/** The angle with at most three decimals, then the unit's symbol. */
	public static String format(double value, AngleUnit unit) {
		return format(Double.valueOf(value)) + unit;
	}

	public static boolean isEmpty(java.nio.file.Path path) {
		return isNullPath(path);
	}

	/** Whether there is no file, or one with an empty path. */
	public static boolean isNull(java.io.File file) {
		return file == null || file.getPath().isEmpty();
	}

	/** The number with at most maxDecimals and at least minDecimals decimals. */
	public static String formatNumber(double value, int maxDecimals, int minDecimals) {
		String text = formatNumber(value, maxDecimals);
		int dot = text.indexOf('.');
		int decimals = dot < 0 ? 0 : text.length() - dot - 1;
		if (decimals < minDecimals)
			text = (dot < 0 ? text + "." : text) + "0".repeat(minDecimals - decimals);
		return text;
	}

	/** The text without leading and trailing blanks; empty for null. */
	public static String clean(String text) {
		return text == null ? "" : text.trim();
	}

	public static boolean isBlank(CharSequence text) {
		return text == null || text.toString().trim().isEmpty();
	}

	/** Whether the texts are equal after trimming, with ignoreCase regardless of case; null matches only null. */
	public static boolean matches(String text, String expected, boolean ignoreCase) {
		if (text == null || expected == null)
			return text == expected;
		return ignoreCase ? text.trim().equalsIgnoreCase(expected.trim()) : text.trim().equals(expected.trim());
	}
}
