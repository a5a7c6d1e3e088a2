package unnamed;

/** The ways a statement is run; each is the key of the statement that runs that way. */
public final class ExecMode {

	public static final StatementMode SIMPLE = StatementType.SIMPLE;

	/**
	 * It only holds constants and is never instantiated.
	 */
	private ExecMode() {
	}
}
