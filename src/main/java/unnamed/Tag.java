package unnamed;

/** The mark that ties a book to the column it was tagged for. */
public class Tag {

	private final Column host;
	private final Book book;

	public Tag(Column host, Book book) {
		this.host = host;
		this.book = book;
	}

	public Column getHost() {
		return host;
	}

	/** The name of the column the book was tagged for. */
	public String getName() {
		// Read from the column on each call, so a renamed column shows its new name.
		return host.getName();
	}
}
