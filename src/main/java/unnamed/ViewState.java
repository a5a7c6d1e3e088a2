package unnamed;

/**
 * Plain mutable holder for values, a clip vector, points, counters and an owning tool.
 */
public class ViewState {
	ViewState() {
	}

	public double[] values;

	public Geometry2.Vector3 clip;

	public Geometry2.Point3[] items;
	public int count, limit;

	public Tool owner = null;
}
