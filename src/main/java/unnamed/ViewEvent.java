package unnamed;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

/** A change of a data source's tree, with the objects it concerns by key. */
public class ViewEvent extends EventObject {

	private final Map<String, Object> payload = new HashMap<>();

	public ViewEvent(Object source) {
		super(source);
	}

	public Map<String, Object> getPayload() {
		return payload;
	}
}
