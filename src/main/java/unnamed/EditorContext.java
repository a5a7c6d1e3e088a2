package unnamed;

/** An edit under way: the mode, the shape, the press that began it and the shape's properties then. */
public class EditorContext {

	final Mode2 mode;
	final Object item;
	final ActionEvent2 press;
	private final PropertyMap properties;

	public EditorContext(Mode2 mode, Object item, ActionEvent2 press, PropertyMap properties) {
		this.mode = mode;
		this.item = item;
		this.press = press;
		// Kept as given; EditorHub compares the other fields by identity to tell edits apart.
		this.properties = properties;
	}

	/** The property the shape had when the edit began. */
	public Object get(String key) {
		return properties.get(key);
	}

	public PropertyMap getProperties() {
		return properties;
	}
}
