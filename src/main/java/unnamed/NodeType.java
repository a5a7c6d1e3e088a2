package unnamed;

/** The kind of a tree item: a single activity, or a business that groups activities. */
public enum NodeType {
	ACTIVITY, BUSINESS
}
