package unnamed;

/** A probe shape that points are taken in, with the margin it is grown by; its document and isolation leave the points it holds as they are. */
public class ItemWrapper {

	private final Column probe;
	private final float margin;

	public ItemWrapper(Column probe) {
		// No margin: only points on or inside the probe count.
		this(probe, null, IsolationMode.NONE, 0f);
	}

	public ItemWrapper(Column probe, ConnectOptions options, IsolationMode mode, float margin) {
		this.probe = probe;
		this.margin = margin;
	}

	/** Whether the point lies in the probe or within the margin of it. */
	public boolean contains(SamplePoint point) {
		if (probe instanceof ShapeBase) {
			// A shape measures its own distance; any other column uses the column's distance.
			return ((ShapeBase) probe).distanceTo(point.getX(), point.getY(), point.getZ()) <= margin;
		}
		return probe.distance(point.getX(), point.getY(), point.getZ()) <= margin;
	}
}
