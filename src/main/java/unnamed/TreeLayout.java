package unnamed;

/** How the files of an index's nodes are laid out on disk. */
public enum TreeLayout {
	/** Every node's file lies directly in the index folder. */
	FLAT
}
