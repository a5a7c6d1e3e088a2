package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Named values in insertion order, such as a row read from a table or the settings of a view. */
public class PropertyBag extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	/** The key at the position, in insertion order. */
	public String keyAt(int index) {
		// Copies all keys on each call. An index outside 0 to size-1 throws.
		return new ArrayList<>(keySet()).get(index);
	}

	/** The entries with their values as text. */
	public List<Map.Entry<String, String>> entries() {
		List<Map.Entry<String, String>> list = new ArrayList<>();
		for (Map.Entry<String, Object> e : entrySet())
			list.add(new AbstractMap.SimpleEntry<>(e.getKey(), String.valueOf(e.getValue())));
		return list;
	}
}
