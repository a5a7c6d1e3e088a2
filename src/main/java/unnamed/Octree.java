package unnamed;

/** The octree of a point index: a root cube over the index's box that files the points. */
public class Octree {

	private final IndexNode<Octree> root;

	public Octree(Bounds bounds, IndexConfig config) {
		// Half the box's size is passed, such as 5 for a size of 10.
		root = new IndexNode<>(bounds.getOrigin(), bounds.getSize() / 2, config.getCapacity(), config.depth,
				config.inputPath.toFile());
	}

	public IndexNode<Octree> getRoot() {
		return root;
	}
}
