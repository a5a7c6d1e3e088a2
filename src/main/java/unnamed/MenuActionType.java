package unnamed;

/** The actions of an element's view menu, each a submenu with one entry per view. */
public enum MenuActionType {
	LOCATE("Locate", "Find the element in a view"),
	SHOW("Show", "Show the element in a view"),
	HIDE("Hide", "Hide the element in a view"),
	ISOLATE("Isolate", "Show only the element in a view"),
	/**
	 * The fallback action, with no description to show.
	 */
	UNKNOWN("Other", "");

	private final String label;
	private final String description;

	MenuActionType(String label, String description) {
		this.label = label;
		this.description = description;
	}

	/**
	 * A new message on each call; a label with no bundle entry is shown as it stands.
	 */
	public Messages getLabel() {
		return new Messages(label);
	}

	public String getDescription() {
		return description;
	}
}
