package unnamed;

/** The point of a shape that stays in place when it is moved or resized. */
public enum Anchor {
	/**
	 * The only anchor there is: the shape's centre.
	 */
	CENTER
}
