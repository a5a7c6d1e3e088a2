package unnamed;

/** The SQL type in which a value is handed to a statement. */
public enum SqlType {
	/**
	 * STRING and INT are the only types a value can be handed over in.
	 */
	STRING,
	INT
}
