package unnamed;

import geometry.Point2;
import geometry.Point3;

/** Tests points against the mouse. */
public class Picking {

	/** The screen distance of the point from (x, y) where it is within the tolerance, else infinity. */
	public static double pick(int x, int y, double px, double py, double pz, Node2 node, double tolerance) {
		Point2 s = node.toScreen(new Point3(px, py, pz));
		double d = Math.hypot(s.x - x, s.y - y);
		// Infinity lets callers take the minimum over many points without a separate check for a
		// miss.
		return d <= tolerance ? d : Double.POSITIVE_INFINITY;
	}
}
