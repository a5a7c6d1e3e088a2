package unnamed;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Function;

public class CollectionUtils {

	/** Swing choosers everywhere but on macOS, where the native dialogs are used. */
	public static boolean useSwing() {
		// A missing os.name counts as not macOS, so Swing is used.
		return !System.getProperty("os.name", "").toLowerCase().startsWith("mac");
	}

	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	public static boolean isEmpty(Collection<?> items) {
		return items == null || items.isEmpty();
	}

	@SafeVarargs
	public static <T> List<T> listOf(T... items) {
		// The list is copied, so it can grow, unlike the view Arrays.asList returns.
		return new ArrayList<>(Arrays.asList(items));
	}

	public static double clamp(double value, double min, double max) {
		// Where min exceeds max the result is min. For example, clamp(5, 0, 3) is 3.
		return Math.max(min, Math.min(max, value));
	}

	public static boolean isBlank(String text) {
		// Text of white space only counts as blank.
		return text == null || text.trim().isEmpty();
	}

	/** The pattern with its {0}, {1}... filled in, as MessageFormat does. */
	public static String format(String pattern, Object... args) {
		// MessageFormat treats single quotes as quoting, so an apostrophe in "it's" disappears
		// unless it is doubled.
		return MessageFormat.format(pattern, args);
	}

	public static boolean isEmpty(Object[] items) {
		return items == null || items.length == 0;
	}

	/** Whether there is no path, or an empty one. */
	public static boolean isNullPath(Path path) {
		// Only the empty string counts; a path of blanks does not.
		return path == null || path.toString().isEmpty();
	}

	/** Whether there is no path, or nothing at it. */
	public static boolean isMissing(Path path) {
		// Files.exists is also false where access cannot be checked, so such a path counts as
		// missing.
		return isNullPath(path) || !Files.exists(path);
	}

	/** The number of the text, with a comma taken as the decimal separator too. */
	public static double parseDouble(String text) {
		// "1,5" gives 1.5, but "1,234.5" turns into "1.234.5" and throws NumberFormatException. A
		// null text throws too.
		return Double.parseDouble(text.trim().replace(',', '.'));
	}

	/** The number with at most the given count of decimals, a point as separator. */
	public static String formatNumber(double value, int decimals) {
		// toPlainString keeps 100 from being written as 1E+2. formatNumber(2.50, 3) is "2.5". NaN
		// and infinite values throw NumberFormatException.
		return BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	/** The text with its tabs and line breaks made spaces, so that it fits into one cell of a table. */
	public static String sanitize(String text) {
		// A null text stays null.
		return text == null ? null : text.replaceAll("[\\t\\r\\n]", " ");
	}

	/** The text trimmed, each run of white space made one space. */
	public static String normalize(String text) {
		// A null text throws NullPointerException.
		return text.trim().replaceAll("\\s+", " ");
	}

	public static String join(String separator, Collection<String> items) {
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
		// The unit is appended through its toString.
		return format(Double.valueOf(value)) + unit;
	}

	public static boolean isBlank(Path path) {
		return path == null || path.toString().trim().isEmpty();
	}

	public static boolean isEmpty(Path path) {
		return isNullPath(path);
	}

	/** Whether there is no file, or one with an empty path. */
	public static boolean isNull(File file) {
		return file == null || file.getPath().isEmpty();
	}

	/** The number with at most three decimals; empty for null. */
	public static String formatNumber(Number value) {
		// For example, 1.23456 gives "1.235".
		return value == null ? "" : formatNumber(value.doubleValue(), 3);
	}

	/** The point as (x, y, z), each number with at most three decimals, then the unit. */
	public static String formatPoint(double x, double y, double z, String unit) {
		return "(" + formatNumber(x, 3) + ", " + formatNumber(y, 3) + ", " + formatNumber(z, 3) + ")" + unit;
	}

	/** Makes the folder where it is not there; where the name is given, the folder of that name in it. */
	public static Path ensureDirectory(Path folder, String name, boolean create) {
		// An empty or null name resolves to the folder itself.
		Path path = isEmpty(name) ? folder : folder.resolve(name);
		if (create) {
			try {
				// An existing folder is no error. A failure is only logged, and the path is
				// returned even if it does not exist.
				Files.createDirectories(path);
			} catch (IOException e) {
				Log.log.error(Log.format(e));
			}
		}
		return path;
	}

	/** The number with at most maxDecimals and at least minDecimals decimals. */
	public static String formatNumber(double value, int maxDecimals, int minDecimals) {
		// For example, (2.5, 3, 2) gives "2.50", and (3, 3, 2) gives "3.00".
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

	public static <T> List<T> asList(T[] items) {
		return new ArrayList<>(Arrays.asList(items));
	}

	/** The constant of the enum with the name, or the fallback where there is none. */
	public static <E extends Enum<E>> E parseEnum(Class<E> type, String name, E fallback) {
		if (name == null)
			return fallback;
		try {
			// The name must match the constant exactly after trimming, case included.
			return Enum.valueOf(type, name.trim());
		} catch (IllegalArgumentException e) {
			return fallback;
		}
	}

	public static boolean areEqual(Object a, Object b) {
		return Objects.equals(a, b);
	}

	/** Whether there is no path, or an empty one: none to work with. */
	public static boolean isInvalid(Path path) {
		return isNullPath(path);
	}

	public static boolean isNullOrEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	/** The greatest of the values the function gives for the items, or the fallback where there are none. */
	public static <T, R extends Comparable<? super R>> R maxOrDefault(Collection<T> items, Function<? super T, ? extends R> value, R fallback) {
		R max = null;
		for (T item : items) {
			R candidate = value.apply(item);
			// On a tie the first greatest value is kept. A null collection throws.
			if (max == null || candidate.compareTo(max) > 0)
				max = candidate;
		}
		return max != null ? max : fallback;
	}

	/** The object as the type where it is one; else null, or an error where required is set. */
	public static <T> T adapt(Object object, Class<T> type, boolean required) {
		// null is no instance of any type, so with required set a null object throws "null is no
		// ...".
		if (type.isInstance(object))
			return type.cast(object);
		if (required)
			throw new IllegalArgumentException(object + " is no " + type.getSimpleName());
		return null;
	}

	/** The items of the first array, then those of the second. */
	public static <T> T[] concat(T[] first, T[] second) {
		// The result takes first's runtime array type. Items of second that do not fit it throw
		// ArrayStoreException.
		T[] result = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, result, first.length, second.length);
		return result;
	}
}
