package unnamed;

/** How a position field shows its value: POSITION3 as three coordinates. */
public enum PositionFormat {
	/**
	 * The field count sets how many text fields a position field makes: three for POSITION3, one
	 * for the others.
	 */
	POSITION3(3),
	/** One length, in a unit. */
	LENGTH(1),
	/** A file path. */
	PATH(1),
	/** A text of several lines, such as a log. */
	STRING_LOG(1);

	private final int fieldCount;

	PositionFormat(int fieldCount) {
		this.fieldCount = fieldCount;
	}

	/** The number of text fields that show the value. */
	public int getFieldCount() {
		return fieldCount;
	}
}
