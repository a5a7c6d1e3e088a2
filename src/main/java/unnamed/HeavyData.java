package unnamed;

/** The bulk data of all nodes of a stored file, kept apart from the tree. */
public class HeavyData extends BaseNode {

	public HeavyData() {
		// Both times are read separately, so they can differ by a millisecond.
		super(System.currentTimeMillis(), System.currentTimeMillis());
	}

	private HeavyData(HeavyData other) {
		// Private: copies are made through copy().
		super(other);
	}

	@Override
	public HeavyData copy() {
		return new HeavyData(this);
	}

	@Override
	public NodeType getType() {
		return NodeType.ALLNODE_HEAVY_DATA;
	}
}
