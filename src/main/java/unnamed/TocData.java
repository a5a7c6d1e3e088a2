package unnamed;

/** The table of contents of a stored file. */
public class TocData extends BaseNode {

	public TocData() {
		// Both arguments read the clock separately, so they can differ by a millisecond.
		super(System.currentTimeMillis(), System.currentTimeMillis());
	}

	private TocData(TocData other) {
		super(other);
	}

	@Override
	public TocData copy() {
		return new TocData(this);
	}

	@Override
	public NodeType getType() {
		return NodeType.TOC;
	}
}
