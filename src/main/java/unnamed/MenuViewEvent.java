package unnamed;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

/** A change of a menu host's tree, with the objects it concerns by key. */
public class MenuViewEvent extends EventObject {

	/**
	 * A new map for each event; senders fill it and receivers read it by key.
	 */
	private final Map<String, Object> payload = new HashMap<>();

	public MenuViewEvent(Object source) {
		super(source);
	}

	public Map<String, Object> getPayload() {
		return payload;
	}
}
