package unnamed;

/** The order in which the nodes of a tree are visited. */
public enum TraversalOrder {
	/** Level by level, from the root down. */
	BREADTH_FIRST
}
