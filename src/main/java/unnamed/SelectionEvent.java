package unnamed;

import java.util.EventObject;

public class SelectionEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public SelectionEvent(Object source) {
		super(source);
	}

	private final java.util.HashMap<String, Object> properties = new java.util.HashMap<String, Object>();

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}
}
