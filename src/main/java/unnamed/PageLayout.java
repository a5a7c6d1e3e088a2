package unnamed;

/** How an item is laid into a page: which of its ends and its axis stay where they are when it is fitted again. */
public class PageLayout {

	private final boolean fixedStart;
	private final boolean fixedEnd;
	private final boolean fixedAxis;

	/**
	 * Fixed once made: a changed layout needs a new object.
	 */
	public PageLayout(boolean fixedStart, boolean fixedEnd, boolean fixedAxis) {
		this.fixedStart = fixedStart;
		this.fixedEnd = fixedEnd;
		this.fixedAxis = fixedAxis;
	}

	public boolean isFixedStart() {
		return fixedStart;
	}

	public boolean isFixedEnd() {
		return fixedEnd;
	}

	public boolean isFixedAxis() {
		return fixedAxis;
	}
}
