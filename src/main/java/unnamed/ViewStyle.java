package unnamed;

/** How a view draws its elements. */
public enum ViewStyle {
	/**
	 * The only style; valueOf accepts no other name.
	 */
	ESON
}
