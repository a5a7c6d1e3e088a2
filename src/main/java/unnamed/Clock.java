package unnamed;

import java.util.Date;

/** Makes the properties that a new element starts with: its type and when it was made. */
public class Clock {

	public static PropertyMap createContext(ElementType type) {
		PropertyMap context = new PropertyMap();
		context.put("type", type.getKey());
		// The time recorded is when this map is made, not when the element is stored.
		context.put("created", new Date());
		return context;
	}
}
