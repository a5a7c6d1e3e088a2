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

	/** The condition group that the content holds; null where the filter is cleared or has no condition. */
	public ConditionGroup getGroup() {
		// With several condition groups in the content, the first met in the map's value order
		// wins.
		if (content != null)
			for (Object value : content.values())
				if (value instanceof ConditionGroup)
					return (ConditionGroup) value;
		return null;
	}
}
