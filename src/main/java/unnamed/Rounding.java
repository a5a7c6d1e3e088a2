package unnamed;

import geometry.Point3;
import geometry.Vector3d;
import geometry.Vector3f;

import org.jogamp.vecmath.Tuple3d;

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
		return new Vector3f(0f, -1f, 0f);
	}

	/** The whole number nearest to the value. */
	public static double round(double value) {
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
	public static Point3 planeIntersect(Tuple3d origin, org.jogamp.vecmath.Matrix3f rotation, Tuple3d point,
			org.jogamp.vecmath.Tuple3f direction) {
		double nx = rotation.m02, ny = rotation.m12, nz = rotation.m22;
		double denom = nx * direction.x + ny * direction.y + nz * direction.z;
		if (denom == 0)
			return null;
		double t = (nx * (origin.x - point.x) + ny * (origin.y - point.y) + nz * (origin.z - point.z)) / denom;
		return new Point3(point.x + t * direction.x, point.y + t * direction.y, point.z + t * direction.z);
	}
}
