package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The report of a load or a job: what was done, line by line. */
public class LoadOptions {

	/**
	 * LinkedHashMap keeps insertion order, and a put on an existing key keeps that key's place.
	 */
	private final Map<String, Object> entries = new LinkedHashMap<>();

	public void reset() {
		entries.clear();
	}

	public void put(String key, Object value) {
		entries.put(key, value);
	}

	public Object get(String key) {
		return entries.get(key);
	}

	/** The report as text, one "key: value" line each. */
	public String getReport() {
		StringBuilder text = new StringBuilder();
		for (Map.Entry<String, Object> e : entries.entrySet())
			text.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
		return text.toString();
	}

	/** Adds a line to the report; a key given before gets the value on a further line. */
	public void add(String key, String value) {
		Object before = entries.get(key);
		// Example: add("warn","a") then add("warn","b") stores "a\nb", where put would replace it.
		entries.put(key, before == null ? value : before + "\n" + value);
	}

	/** The report's entries, in the order they were made. */
	public Map<String, Object> getSettings() {
		// This is a read-only view: it shows later changes but cannot make them.
		return Collections.unmodifiableMap(entries);
	}
}
