package unnamed;

import java.util.EventObject;

/** An event of a player, with its data by key. */
public class PlayerEvent extends EventObject {

	private final PropertyMap data;

	public PlayerEvent(Object source, PropertyMap data) {
		super(source);
		// The map is kept as given, so later changes to it show through getData.
		this.data = data;
	}

	public PropertyMap getData() {
		return data;
	}
}
