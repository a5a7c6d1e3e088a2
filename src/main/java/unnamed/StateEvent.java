package unnamed;

import java.util.EventObject;

/** A change of the application's state, such as a new selection; the item is what it concerns. */
public class StateEvent extends EventObject {

	private final SelectionEventType type;
	private final Object item;

	public StateEvent(Object source, SelectionEventType type, Object item) {
		// EventObject throws IllegalArgumentException for a null source.
		super(source);
		this.type = type;
		this.item = item;
	}

	public SelectionEventType getType() {
		return type;
	}

	public Object getItem() {
		return item;
	}
}
