package unnamed;

/** The measures of a solid: its surface area and its volume. */
public enum SolidMeasure implements Binding {
	/**
	 * Enum.name() serves as the Binding name, so renaming a constant changes its key.
	 */
	AREA,
	VOLUME
}
