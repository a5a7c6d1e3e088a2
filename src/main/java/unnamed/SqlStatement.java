package unnamed;

/** The key under which a {@link ConnectionManager} keeps a statement of a connection. */
public interface SqlStatement {
}
