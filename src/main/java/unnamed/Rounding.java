package unnamed;

import geometry.Point3;
import geometry.Point3f;
import geometry.Vector3d;
import geometry.Vector3f;
import org.jogamp.vecmath.Matrix3f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** Vector arithmetic on points and directions. */
public class Rounding {

	public static double dot(Tuple3d a, Tuple3d b) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}

	public static Vector3d cross(Tuple3d a, Tuple3d b) {
		return new Vector3d(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
	}

	/** The point that lies distance along direction from point. */
	public static Point3 offset(Tuple3d point, Tuple3d direction, double distance) {
		return new Point3(point.x + distance * direction.x, point.y + distance * direction.y,
				point.z + distance * direction.z);
	}

	/** The downward direction, the Y axis flipped. */
	public static Vector3f getDefault() {
		// The unit vector (0, -1, 0): y points up.
		return new Vector3f(0f, -1f, 0f);
	}

	/** The whole number nearest to the value. */
	public static double round(double value) {
		// rint rounds halves to the even number: 2.5 gives 2.0 and 3.5 gives 4.0.
		return Math.rint(value);
	}

	/** The vector from a to b. */
	public static Vector3d direction(Tuple3d a, Tuple3d b) {
		return new Vector3d(b.x - a.x, b.y - a.y, b.z - a.z);
	}

	/** The difference a - b. */
	public static Point3 difference(Tuple3d a, Tuple3d b) {
		return new Point3(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	public static double distance(Tuple3d a, Tuple3d b) {
		return Math.sqrt((a.x - b.x) * (a.x - b.x) + (a.y - b.y) * (a.y - b.y) + (a.z - b.z) * (a.z - b.z));
	}

	/**
	 * Where the line through the point along the direction meets the plane through the origin whose normal is the
	 * rotation's third column; null where they are parallel.
	 */
	public static Point3 planeIntersect(Tuple3d origin, Matrix3f rotation, Tuple3d point,
			Tuple3f direction) {
		double nx = rotation.m02, ny = rotation.m12, nz = rotation.m22;
		double denom = nx * direction.x + ny * direction.y + nz * direction.z;
		// Only an exact zero counts as parallel; a nearly parallel line gives a very distant
		// point.
		if (denom == 0)
			return null;
		// t counts direction lengths from the point, so direction need not be of unit length.
		double t = (nx * (origin.x - point.x) + ny * (origin.y - point.y) + nz * (origin.z - point.z)) / denom;
		return new Point3(point.x + t * direction.x, point.y + t * direction.y, point.z + t * direction.z);
	}

	public static double dot(Tuple3f a, Tuple3f b) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}

	public static double dot(Tuple3d a, Tuple3f b) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}

	public static Vector3f cross(Tuple3f a, Tuple3f b) {
		return new Vector3f(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
	}

	public static Point3f offset(Tuple3f point, Tuple3f direction, double distance) {
		// Summed in double, then narrowed to float.
		return new Point3f((float) (point.x + distance * direction.x), (float) (point.y + distance * direction.y),
				(float) (point.z + distance * direction.z));
	}

	public static Point3 offset(Tuple3d point, Tuple3f direction, double distance) {
		return new Point3(point.x + distance * direction.x, point.y + distance * direction.y,
				point.z + distance * direction.z);
	}

	public static Vector3f direction(Tuple3f a, Tuple3f b) {
		return new Vector3f(b.x - a.x, b.y - a.y, b.z - a.z);
	}

	/** The unit direction from a to b; null where they are the same point. */
	public static Vector3f normal(Tuple3f a, Tuple3f b) {
		Vector3f d = direction(a, b);
		// An exact zero test: any other gap, however small, is normalized.
		if (d.lengthSquared() == 0)
			return null;
		d.normalize();
		return d;
	}

	public static Point3f midpoint(Tuple3f a, Tuple3f b) {
		return new Point3f((a.x + b.x) / 2, (a.y + b.y) / 2, (a.z + b.z) / 2);
	}

	public static double length(Tuple3f a, Tuple3f b) {
		return direction(a, b).length();
	}

	/** The distance of the point (x, y, z) from the plane through p with the normal n. */
	public static double distanceToPlane(double x, double y, double z, float px, float py, float pz, float nx, float ny,
			float nz) {
		// The normal need not be of unit length; dividing by its length makes the result a
		// distance.
		return Math.abs((x - px) * nx + (y - py) * ny + (z - pz) * nz) / Math.sqrt(nx * nx + ny * ny + nz * nz);
	}

	/**
	 * Of the points where the two lines (each a point and a direction) come nearest to each other, the one on the
	 * second line, or on the first where onFirst; null where the lines are parallel.
	 */
	public static Point3f lineIntersect(Tuple3f p1, Tuple3f d1, Tuple3f p2, Tuple3f d2, boolean onFirst) {
		// w runs from p2 to p1.
		Vector3f w = direction(p2, p1);
		double a = dot(d1, d1), b = dot(d1, d2), c = dot(d2, d2), d = dot(d1, w), e = dot(d2, w);
		double denom = a * c - b * b;
		// The threshold scales with the lengths, so the test does not depend on how long the
		// directions are.
		if (Math.abs(denom) < 1e-12 * a * c)
			return null;
		// With p1 = (0, 0, 0), d1 = (1, 0, 0), p2 = (3, 5, 1) and d2 = (0, 1, 0): d = -3 and e =
		// -5, so the first line gives (3, 0, 0) and the second (3, 0, 1).
		return onFirst ? offset(p1, d1, (b * e - c * d) / denom) : offset(p2, d2, (a * e - b * d) / denom);
	}

	/** Where the line through the point along the direction meets the plane through origin with the normal; null where they are parallel. */
	public static Point3f planeIntersect(Tuple3f origin, Tuple3f normal, Tuple3f point, Tuple3f direction) {
		// Any null input gives null, the same as a parallel line.
		if (origin == null || normal == null || point == null || direction == null)
			return null;
		double denom = dot(normal, direction);
		if (denom == 0)
			return null;
		// The distance along direction is n . (origin - point) / n . direction; direction need not
		// be of unit length.
		return offset(point, direction, dot(normal, direction(point, origin)) / denom);
	}
}
