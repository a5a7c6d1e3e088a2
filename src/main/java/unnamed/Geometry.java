package unnamed;

import geometry.Point3;
import geometry.Vector3d;

/** Plain vector sums on points and directions. */
public class Geometry {

	/** Whether the vector has finite components and is not zero. */
	public static boolean isValid(Vector3d v) {
		// A zero vector counts as invalid, even though its components are finite.
		return v != null && Double.isFinite(v.x) && Double.isFinite(v.y) && Double.isFinite(v.z) && v.lengthSquared() > 0;
	}

	/** The unit direction from a to b; null where they are the same point. */
	public static Vector3d direction(Point3 a, Point3 b) {
		Vector3d d = difference(a, b);
		double length = d.length();
		// A zero or non-finite length leaves no direction, and scaling by 1 / length would give
		// infinite or NaN components.
		if (length == 0 || !Double.isFinite(length)) {
			return null;
		}
		d.scale(1 / length);
		return d;
	}

	/** b less a. */
	public static Vector3d difference(Point3 a, Point3 b) {
		// This points from a to b, the reverse order of Geometry2.difference, which gives a less
		// b.
		return new Vector3d(b.x - a.x, b.y - a.y, b.z - a.z);
	}

	public static double distance(Point3 a, Point3 b) {
		return a.distance(b);
	}

	public static Point3 offsetAlong(Point3 p, Vector3d direction, double distance) {
		return new Point3(p.x + direction.x * distance, p.y + direction.y * distance, p.z + direction.z * distance);
	}

	public static double dot(Vector3d a, Vector3d b) {
		return a.dot(b);
	}

	public static double dotComponents(double ax, double ay, double az, double bx, double by, double bz) {
		return ax * bx + ay * by + az * bz;
	}

	public static Point3 midpoint(Point3 a, Point3 b) {
		return new Point3((a.x + b.x) / 2, (a.y + b.y) / 2, (a.z + b.z) / 2);
	}

	public static Vector3d unitX() {
		return new Vector3d(1, 0, 0);
	}

	public static Vector3d unitY() {
		return new Vector3d(0, 1, 0);
	}

	public static Vector3d unitZ() {
		return new Vector3d(0, 0, 1);
	}
}
