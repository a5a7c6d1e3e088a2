package unnamed;

import java.util.LinkedHashMap;

/** Named values in insertion order, such as a row read from a table or the settings of a view. */
public class PropertyBag extends LinkedHashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	/** The key at the position, in insertion order. */
	public String keyAt(int index) {
		return new java.util.ArrayList<>(keySet()).get(index);
	}

	/** The entries with their values as text. */
	public java.util.List<java.util.Map.Entry<String, String>> entries() {
		java.util.List<java.util.Map.Entry<String, String>> list = new java.util.ArrayList<>();
		for (java.util.Map.Entry<String, Object> e : entrySet())
			list.add(new java.util.AbstractMap.SimpleEntry<>(e.getKey(), String.valueOf(e.getValue())));
		return list;
	}
}
