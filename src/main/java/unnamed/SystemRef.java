package unnamed;

/** A reference to a coordinate system by its name. */
public class SystemRef {

	private final String name;

	/**
	 * The name is kept as given, null included.
	 */
	public SystemRef(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
