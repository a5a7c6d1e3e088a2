package unnamed;

/** The types of table columns, as the SQL types in which their values are handed on. */
public final class ColumnType {

	/**
	 * The same constant as SqlType.INT, under this class's name.
	 */
	public static final SqlType INT = SqlType.INT;

	private ColumnType() {
	}
}
