package unnamed;

/** What keeps a stored file's nodes, such as an open file. */
public interface NodeHandler {

	/** Whether it can still be read from. */
	boolean isValid();
}
