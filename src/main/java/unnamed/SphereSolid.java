package unnamed;

import org.jogamp.vecmath.Matrix4f;

import geometry.Point3;

/** The split result of a sphere, and the ray and box tests of spheres. */
public class SphereSolid extends Settings3 {

	/** Where the ray from the eye meets the sphere of the radius about the placement's origin first; null if not. */
	public static RayHit intersectRay(Point3 eye, Vector3 ray, Matrix4f placement, float radius) {
		// The sphere's centre is the translation column of the placement.
		double cx = placement.m03, cy = placement.m13, cz = placement.m23;
		double ox = eye.x - cx, oy = eye.y - cy, oz = eye.z - cz;
		// Putting eye + t·ray into the sphere's equation gives a·t² + b·t + c = 0.
		double a = ray.dot(ray), b = 2 * (ox * ray.x + oy * ray.y + oz * ray.z), c = ox * ox + oy * oy + oz * oz - radius * radius;
		double disc = b * b - 4 * a * c;
		// A zero ray gives a of 0, and a negative discriminant means the ray misses.
		if (a == 0 || disc < 0)
			return null;
		// The nearer root comes first. When it lies behind the eye, as with the eye inside the
		// sphere, the far root is used.
		double root = Math.sqrt(disc), t = (-b - root) / (2 * a);
		if (t < 0)
			t = (-b + root) / (2 * a);
		if (t < 0)
			return null;
		Point3 p = new Point3(eye.x + t * ray.x, eye.y + t * ray.y, eye.z + t * ray.z);
		// t counts in ray lengths, so a ray of length 2 and t 3 give a distance of 6.
		return new RayHit(p, t * ray.length());
	}

	/** Whether the sphere about (x, y, z) touches the box. */
	public static boolean intersectsBounds(Bounds b, double x, double y, double z, double radius) {
		if (!b.isDefined())
			return false;
		// This is the gap along x from the point to the box, 0 inside it. For example, min 0, max
		// 4 and x 6 give 2.
		double dx = Math.max(b.getMinX() - x, Math.max(0, x - b.getMaxX()));
		double dy = Math.max(b.getMinY() - y, Math.max(0, y - b.getMaxY()));
		double dz = Math.max(b.getMinZ() - z, Math.max(0, z - b.getMaxZ()));
		return dx * dx + dy * dy + dz * dz <= radius * radius;
	}

	/** A point on the sphere's surface: inside the shell that a split by the surface keeps. */
	public static double[] interiorPoint(double x, double y, double z, double radius) {
		// This is where the +x axis through the centre leaves the sphere.
		return new double[] { x + radius, y, z };
	}
}
