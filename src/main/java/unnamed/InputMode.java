package unnamed;

/** How the input dialog takes its value: typed in, or asked of a server. */
public enum InputMode {
	ENTER_KEY("Enter the key"),
	QUERY_SERVER("Ask a server");

	private final String label;

	InputMode(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		// The label goes through Messages each time the mode is shown as text.
		return Messages.get(label);
	}
}
