package unnamed;

import java.nio.file.Path;

/** What is known of a file that a loader read: where it is, what it holds and in what format. */
public class DocumentInfo {

	public final Path path;
	public final ElementType table;
	public final ConnectOptions options;
	/**
	 * This field and the three below are not set by the constructor. They stay null or false until
	 * assigned.
	 */
	public String format;
	public String rootName;
	public String rootType;
	/** Whether the file holds a service's documents rather than a tree. */
	public boolean service;

	public DocumentInfo(Path path, ElementType table, ConnectOptions options) {
		this.path = path;
		this.table = table;
		this.options = options;
	}
}
