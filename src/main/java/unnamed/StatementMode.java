package unnamed;

/** A statement key that names how the statement is run. */
public interface StatementMode extends SqlStatement {
}
