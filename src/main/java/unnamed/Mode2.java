package unnamed;

/** What dragging a shape's handles does: nothing special, move or turn the shape. */
public enum Mode2 {
	DEFAULT,
	TRANSLATE,
	ROTATE
}
