package unnamed;

/** Where a node's child is looked for: among its direct children. */
public enum ChildMode {
	CHILD_DIRECT
}
