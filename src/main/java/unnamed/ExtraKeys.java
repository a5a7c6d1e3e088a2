package unnamed;

/** The values a frame shape shows beside those of every shape: the name of its frame. */
public enum ExtraKeys implements Binding {
	/**
	 * The only constant; the other values come from every shape.
	 */
	FRAME_NAME
}
