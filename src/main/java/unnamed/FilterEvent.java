package unnamed;

/** What a filter panel sets: its content holds the condition group, null when the filter is cleared. */
public class FilterEvent {

	private final PropertyMap content;

	public FilterEvent(PropertyMap content) {
		this.content = content;
	}

	public PropertyMap getContent() {
		return content;
	}
}
