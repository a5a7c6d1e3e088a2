package unnamed;

import geometry.Point3;

/** The shape nearest to a point, found among the live shapes. */
public class Picker {

	public Point3 point;
	public double distance;
	public int index;
	public Connection2 element;

	/**
	 * The shape whose surface is nearest to the point within the radius, the point given in the options'
	 * coordinates; index is the axis the point is measured along. Null where no shape is that near.
	 */
	public static Picker pick(Point3 point, ConnectOptions options, double radius, AppContext5 context, int index,
			Connection2 exclude, boolean solidsOnly, int layer, boolean visibleOnly, boolean nearest) {
		// Distances are measured in the converted coordinates, but the point kept in the result is
		// the one given.
		Point3 p = options != null ? options.convertPoint(point, false) : point;
		Picker best = null;
		for (Connection2 element : Connection2.getElements()) {
			if (element == exclude)
				continue;
			double d = Math.abs(element.distanceTo(p.x, p.y, p.z));
			// A shape must be strictly nearer to replace the best, so on a tie the earlier shape
			// stays.
			if (d <= radius && (best == null || d < best.distance)) {
				best = new Picker();
				best.point = new Point3(point);
				best.distance = d;
				best.index = index;
				best.element = element;
				// Without nearest, the first shape within the radius wins, in the order
				// getElements gives.
				if (!nearest)
					break;
			}
		}
		return best;
	}
}
