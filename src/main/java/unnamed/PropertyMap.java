package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Named values in insertion order: settings, records and results passed between parts. */
public class PropertyMap extends PropertyBag {

	private static final long serialVersionUID = 1L;

	/** Pairs of values kept under objects other than names. */
	private final Map<Object, Object[]> pairs = new HashMap<>();

	public void set(String key, Object value) {
		put(key, value);
	}

	/** Adds the entries of a text in the form ConfigParser.parseMap reads. */
	public void parse(String text) {
		putAll(ConfigParser.parseMap(text));
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		Object value = get(key);
		// Strings are trimmed and only "true", in any case, is true. Any other type gives the
		// default.
		return value instanceof Boolean ? (Boolean) value
				: value instanceof String ? Boolean.parseBoolean(((String) value).trim()) : defaultValue;
	}

	public double getDouble(String key, double defaultValue) {
		Object value = get(key);
		// An unparsable string throws NumberFormatException instead of giving the default.
		return value instanceof Number ? ((Number) value).doubleValue()
				: value instanceof String ? Double.parseDouble(((String) value).trim()) : defaultValue;
	}

	public boolean has(String key) {
		// Also true for a key stored with a null value.
		return containsKey(key);
	}

	public boolean hasProperty(String key) {
		return containsKey(key);
	}

	public Object getProperty(String key) {
		return get(key);
	}

	/** The value under key, or defaultValue when there is none. */
	@SuppressWarnings("unchecked")
	public <T> T get(Object key, T defaultValue) {
		Object value = get(key);
		// A stored null gives the default. The cast is unchecked, so a wrong type fails only where
		// the caller uses the value.
		return value != null ? (T) value : defaultValue;
	}

	/** The value under key if it is of the given type, else defaultValue. */
	public <T> T getAs(String key, Class<T> type, T defaultValue) {
		Object value = get(key);
		// Unlike get, a value of the wrong type gives the default.
		return type.isInstance(value) ? type.cast(value) : defaultValue;
	}

	public Object getValue(String key) {
		return get(key);
	}

	/** The value under key as text, "" where there is none. */
	public String getText(String key) {
		Object value = get(key);
		return value == null ? "" : value.toString();
	}

	/** Adds the entries of a settings text, as {@link #parse} does. */
	public void load(String text) {
		parse(text);
	}

	public void setValue(String text) {
		load(text);
	}

	/** The value under key as text, or defaultValue where there is none. */
	public String getString(Object key, String defaultValue) {
		Object value = get(key);
		return value == null ? defaultValue : value.toString();
	}

	/** The entries with their values as text. */
	public List<Map.Entry<String, String>> entries() {
		List<Map.Entry<String, String>> list = new ArrayList<>();
		for (Map.Entry<String, Object> e : entrySet())
			list.add(new AbstractMap.SimpleEntry<>(e.getKey(), String.valueOf(e.getValue())));
		return list;
	}

	public float getFloat(String key, float defaultValue) {
		Object value = get(key);
		// Strings are not parsed here, unlike in getDouble and getInt.
		return value instanceof Number ? ((Number) value).floatValue() : defaultValue;
	}

	public void setValue(Object key, Object value) {
		// A key that is not a String throws ClassCastException.
		put((String) key, value);
	}

	/** The number under key, or defaultValue where there is none. */
	public int getInt(Object key, int defaultValue) {
		Object value = get(key);
		// Numbers are truncated, so 3.9 gives 3. A string such as "3.5" throws
		// NumberFormatException.
		return value instanceof Number ? ((Number) value).intValue()
				: value instanceof String ? Integer.parseInt(((String) value).trim()) : defaultValue;
	}

	/** Keeps the two values under the object; get gives the first, getSecond the second. */
	public void putPair(Object key, Object first, Object second) {
		// Pairs live outside the map: they do not show in size, keys or entries.
		pairs.put(key, new Object[] {first, second});
	}

	public Object getSecond(Object key) {
		Object[] pair = pairs.get(key);
		return pair == null ? null : pair[1];
	}

	/** The value under the name, or the first of the pair kept under another object. */
	@Override
	public Object get(Object key) {
		// String keys never reach the pairs, only the named values.
		if (!(key instanceof String)) {
			Object[] pair = pairs.get(key);
			if (pair != null)
				return pair[0];
		}
		return super.get(key);
	}
}
