package unnamed;

import java.util.List;

import geometry.Point3f;
import geometry.Vector3d;

/** Whether points lie in one plane. */
public class Planarity {

	/** Whether every point lies within the tolerance of the plane of the polygon through the points. */
	public static boolean isFlat(List<Point3f> points, double tolerance) {
		Vector3d n = Normals.of(points);
		// No normal means no plane, so the points count as not flat.
		if (n == null) {
			return false;
		}
		Point3f first = points.get(0);
		for (Point3f p : points) {
			// Measured from the first point. The value is a true distance only where n has unit
			// length.
			if (Math.abs((p.x - first.x) * n.x + (p.y - first.y) * n.y + (p.z - first.z) * n.z) > tolerance) {
				return false;
			}
		}
		return true;
	}
}
