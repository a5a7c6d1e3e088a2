/*
 * Holds a fixed key and value, a mutable label exposed through getLabel, and two optional linked
 * objects.
 */
package unnamed;

import annotations.Exposed;

public class Attribute {

	public final String key;
	public final String value;
	public String label = "";
	public Document2 schema;
	public Bookmark settings;

	public Attribute(String key, String value) {
		this.key = key;
		this.value = value;
	}

	@Exposed
	public String getLabel() {
		return label;
	}
}
