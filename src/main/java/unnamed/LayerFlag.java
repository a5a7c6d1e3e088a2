package unnamed;

/** The layers an element is drawn in. */
public enum LayerFlag implements ItemKey {
	/**
	 * Each constant's name is its key name and, through ItemKey, its default label.
	 */
	DRAWN, DRAWN_IN_MAP, DRAWN_IN_3D, COLOR
}
