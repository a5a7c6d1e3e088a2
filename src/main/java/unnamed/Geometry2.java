package unnamed;

import geometry.Point3f;
import geometry.Vector3d;
import geometry.Vector3f;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

public class Geometry2 {

	public static class Vector3 {
		public double x, y, z;
	}

	/**
	 * This Point3 hides geometry.Point3 inside the class, so that type is written with its package
	 * here.
	 */
	public static class Point3 {
		public double x, y, z;
	}

	/** The vector from a to b. */
	public static Vector3f vectorBetween(Tuple3f a, Tuple3f b) {
		return new Vector3f(b.x - a.x, b.y - a.y, b.z - a.z);
	}

	public static float dotProduct(Tuple3f a, Tuple3f b) {
		return a.x * b.x + a.y * b.y + a.z * b.z;
	}

	public static double dot(double ax, double ay, double az, double bx, double by, double bz) {
		return ax * bx + ay * by + az * bz;
	}

	public static Vector3f unitX() {
		return new Vector3f(1f, 0f, 0f);
	}

	public static Vector3f unitY() {
		return new Vector3f(0f, 1f, 0f);
	}

	public static Vector3f unitZ() {
		return new Vector3f(0f, 0f, 1f);
	}

	/** The unit direction from the first point to the second; null where they are the same. */
	public static Vector3d direction(float x1, float y1, float z1, float x2, float y2, float z2) {
		Vector3d d = new Vector3d(x2 - x1, y2 - y1, z2 - z1);
		// This is an exact zero test: any other difference, however small, is normalized.
		if (d.lengthSquared() == 0) {
			return null;
		}
		d.normalize();
		return d;
	}

	/** The vector from a to b; null where they are the same point. */
	public static Vector3d vectorToPoint(Tuple3f a, Tuple3d b) {
		Vector3d d = new Vector3d(b.x - a.x, b.y - a.y, b.z - a.z);
		return d.lengthSquared() == 0 ? null : d;
	}

	/** The point p + factor * v. */
	public static geometry.Point3 scalePoint(Tuple3d p, Tuple3d v, double factor) {
		return new geometry.Point3(p.x + factor * v.x, p.y + factor * v.y, p.z + factor * v.z);
	}

	/** The angle in radians, 0 to pi/2, between the line from p to q and the axis, whichever way either points. */
	public static double angle(float px, float py, float pz, float qx, float qy, float qz, float ax, float ay, float az) {
		double dx = qx - px, dy = qy - py, dz = qz - pz;
		// The absolute value folds the angle into 0 to pi/2, so a line and its reverse give the
		// same angle. A zero-length line or axis gives NaN.
		double cos = Math.abs(dot(dx, dy, dz, ax, ay, az))
				/ (Math.sqrt(dot(dx, dy, dz, dx, dy, dz)) * Math.sqrt(dot(ax, ay, az, ax, ay, az)));
		// Rounding can put the quotient a little above 1, where acos gives NaN. No lower cap is
		// needed, as the quotient is never negative.
		return Math.acos(Math.min(1.0, cos));
	}

	/** The foot of p on the line through a along dir; on a ray, points behind a give a. */
	public static geometry.Point3 projectPoint(Tuple3d p, Tuple3f a,
			Tuple3d dir, boolean ray) {
		// t is measured in lengths of dir, so dir need not be of length one, but it must not be
		// zero.
		double t = dot(p.x - a.x, p.y - a.y, p.z - a.z, dir.x, dir.y, dir.z) / dot(dir.x, dir.y, dir.z, dir.x, dir.y, dir.z);
		if (ray && t < 0) {
			t = 0;
		}
		return new geometry.Point3(a.x + t * dir.x, a.y + t * dir.y, a.z + t * dir.z);
	}

	/** The point on the line through base along axis that comes nearest to the line through p along dir. */
	public static geometry.Point3 shiftPoint(Tuple3d p, Tuple3f dir,
			Tuple3f base, Tuple3f axis) {
		return closestOnLine(base.x, base.y, base.z, axis.x, axis.y, axis.z, p.x, p.y, p.z, dir.x, dir.y, dir.z);
	}

	/** As shiftPoint, for float points. */
	public static Point3f snapPoint(Tuple3f p, Tuple3f dir,
			Tuple3f base, Tuple3f axis) {
		// The point is worked out in double, then narrowed to float.
		return new Point3f(
				closestOnLine(base.x, base.y, base.z, axis.x, axis.y, axis.z, p.x, p.y, p.z, dir.x, dir.y, dir.z));
	}

	/** Where the line through b along dir meets the line through ref along refDir, or comes nearest to it. */
	public static geometry.Point3 intersectPoint(Tuple3f b, Tuple3d dir,
			Tuple3d ref, Tuple3d refDir) {
		return closestOnLine(b.x, b.y, b.z, dir.x, dir.y, dir.z, ref.x, ref.y, ref.z, refDir.x, refDir.y, refDir.z);
	}

	/**
	 * p moved along the axis into the plane through q that the axis is normal to; with onLine, p's foot on the line
	 * through q along the axis instead.
	 */
	public static Point3f pointAlongAxis(Tuple3f p, Tuple3f q,
			Tuple3f axis, boolean onLine) {
		// t is p's offset from q along the axis, in axis lengths. For example, axis (0, 0, 2), q
		// at z 1 and p at z 5 give t 2, the foot at z 5 and the plane point at z 1.
		float t = dotProduct(vectorBetween(q, p), axis) / dotProduct(axis, axis);
		if (onLine) {
			return new Point3f(q.x + t * axis.x, q.y + t * axis.y, q.z + t * axis.z);
		}
		return new Point3f(p.x - t * axis.x, p.y - t * axis.y, p.z - t * axis.z);
	}

	/**
	 * The point on the line through b along u nearest to the line through p along v; where the lines are parallel,
	 * the foot of p on the first line.
	 */
	private static geometry.Point3 closestOnLine(double bx, double by, double bz, double ux, double uy, double uz,
			double px, double py, double pz, double vx, double vy, double vz) {
		double wx = bx - px, wy = by - py, wz = bz - pz;
		double a = dot(ux, uy, uz, ux, uy, uz);
		double b = dot(ux, uy, uz, vx, vy, vz);
		double c = dot(vx, vy, vz, vx, vy, vz);
		double d = dot(ux, uy, uz, wx, wy, wz);
		double e = dot(vx, vy, vz, wx, wy, wz);
		double denominator = a * c - b * b;
		// The parallel test is relative to a * c, so it holds for any lengths of u and v. When it
		// passes, -d / a is the parameter of p's foot on the first line.
		double t = Math.abs(denominator) <= 1e-12 * a * c ? -d / a : (b * e - c * d) / denominator;
		return new geometry.Point3(bx + t * ux, by + t * uy, bz + t * uz);
	}

	/** The vector a - b. */
	public static Vector3d difference(Tuple3d a, Tuple3d b) {
		// This gives a less b, the reverse order of vectorBetween and Geometry.difference.
		return new Vector3d(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	public static double distance(double x1, double y1, double z1, double x2, double y2, double z2) {
		return Math.sqrt(distanceSquared(x1, y1, z1, x2, y2, z2));
	}

	public static double distanceSquared(double x1, double y1, double z1, double x2, double y2, double z2) {
		return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) + (z1 - z2) * (z1 - z2);
	}

	public static double distance(Tuple3f a, Tuple3f b) {
		return distance(a.x, a.y, a.z, b.x, b.y, b.z);
	}

	public static double distanceBetween(Tuple3d a, Tuple3d b) {
		return distance(a.x, a.y, a.z, b.x, b.y, b.z);
	}

	public static Point3f midpoint(Tuple3f a, Tuple3f b) {
		return new Point3f((a.x + b.x) / 2, (a.y + b.y) / 2, (a.z + b.z) / 2);
	}

	/** The unit direction from a to b. */
	public static Vector3f direction(Tuple3f a, Tuple3f b) {
		Vector3f d = new Vector3f(b.x - a.x, b.y - a.y, b.z - a.z);
		// Coincident points give the zero vector here, not null as the other direction methods do.
		if (d.lengthSquared() > 0)
			d.normalize();
		return d;
	}

	/** The vector less its part along the normal; of length one where normalize is set. */
	public static Vector3d projectOntoPlane(Tuple3d v, Tuple3d normal, boolean normalize) {
		Vector3d n = new Vector3d(normal);
		Vector3d result = new Vector3d(v);
		double nn = n.lengthSquared();
		// This subtracts (v . n / n . n) times n, so the normal need not be of length one; a zero
		// normal leaves v whole.
		if (nn > 0)
			result.scaleAdd(-result.dot(n) / nn, n, result);
		// A vector along the normal becomes zero and stays zero even with normalize.
		if (normalize && result.lengthSquared() > 0)
			result.normalize();
		return result;
	}

	public static Vector3d projectOntoPlane(Tuple3f v, Tuple3d normal, boolean normalize) {
		return projectOntoPlane(new Vector3d(v), normal, normalize);
	}

	/** Where the line through the point along the direction meets the plane through the origin with the normal. */
	public static geometry.Point3 projectPoint(Tuple3d origin, Tuple3d normal, Tuple3f point, Tuple3d direction) {
		return intersectPlane(origin, normal, new geometry.Point3(point), direction);
	}

	/** Where the ray meets the plane through the point with the normal; null where they are parallel. */
	public static geometry.Point3 intersectPlane(Tuple3d planePoint, Tuple3d normal, Tuple3d origin, Tuple3d direction) {
		double denom = normal.x * direction.x + normal.y * direction.y + normal.z * direction.z;
		if (denom == 0)
			return null;
		// t may be negative, so a meeting point behind the origin is returned too.
		double t = (normal.x * (planePoint.x - origin.x) + normal.y * (planePoint.y - origin.y)
				+ normal.z * (planePoint.z - origin.z)) / denom;
		return new geometry.Point3(origin.x + t * direction.x, origin.y + t * direction.y, origin.z + t * direction.z);
	}

	/** A view's camera transform, as a 4 by 4 matrix. */
	public static class Transform extends Matrix4d {
		private static final long serialVersionUID = 1L;
	}

	/** The session whose settings the geometry is shown with. */
	public static AppSession getContext() {
		return AppSession.getInstance();
	}
}
