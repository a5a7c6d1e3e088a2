package unnamed;

/** A channel of the web-socket bridge that a client subscribes to, by its id. */
public class Topic {

	private final String id;
	private final String name;

	public Topic(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public boolean equals(Object o) {
		// Topics with the same id are equal whatever their names. The id must not be null, or
		// equals and hashCode throw.
		return o instanceof Topic && ((Topic) o).id.equals(id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
