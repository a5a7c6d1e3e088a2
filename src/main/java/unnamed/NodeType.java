package unnamed;

/** The kind of a tree item: a single activity, or a business that groups activities. */
public enum NodeType {
	/**
	 * NodeRef.findChild compares against these with ==, which holds because enum constants are
	 * unique.
	 */
	ACTIVITY, BUSINESS,
	/** Nodes of a stored file: its root, table of contents and the bulk data of all nodes. */
	ROOT, TOC, ALLNODE_HEAVY_DATA
}
