/*
 * Event with a source and a map of named properties; the map starts empty, so getProperty returns
 * null for any absent key.
 */
package unnamed;

import java.util.EventObject;
import java.util.HashMap;

public class SelectionEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final HashMap<String, Object> properties = new HashMap<String, Object>();

	public SelectionEvent(Object source) {
		super(source);
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}
}
