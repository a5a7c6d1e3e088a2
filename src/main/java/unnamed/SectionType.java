package unnamed;

/** The kind of section a report sheet shows. */
public enum SectionType {
	/**
	 * The only value, so every sheet gets this kind.
	 */
	DEFAULT
}
