package unnamed;

import org.jogamp.vecmath.Tuple3f;

import geometry.Point3;
import geometry.Vector3d;

/** Circles through points. */
public class CircleMath {

	/** The center of the circle through the three points; null where they lie on a line. */
	public static Point3 circumcenter(Tuple3f a, Tuple3f b, Tuple3f c) {
		// The centre is a + (|ac|² (n × ab) + |ab|² (ab × n ... ) reduced below; for a = (0,0,0),
		// b = (2,0,0), c = (0,2,0) it is (1,1,0).
		Vector3d ab = new Vector3d(b.x - a.x, b.y - a.y, b.z - a.z);
		Vector3d ac = new Vector3d(c.x - a.x, c.y - a.y, c.z - a.z);
		Vector3d n = new Vector3d();
		n.cross(ab, ac);
		// d is zero exactly when ab and ac are parallel or a point repeats, which covers both
		// collinear and coincident points.
		double d = 2 * n.lengthSquared();
		if (d == 0)
			return null;
		// For the example, n = (0,0,4) and d = 32, and the two scaled terms add to (32,32,0).
		Vector3d t1 = new Vector3d(), t2 = new Vector3d();
		t1.cross(n, ab);
		t1.scale(ac.lengthSquared());
		t2.cross(ac, n);
		t2.scale(ab.lengthSquared());
		t1.add(t2);
		t1.scale(1 / d);
		return new Point3(a.x + t1.x, a.y + t1.y, a.z + t1.z);
	}

	/** The signed distance of the point (x, y) from the circle about (cx, cy): negative inside. */
	public static double distanceToCircle(double x, double y, double cx, double cy, double radius) {
		// Math.hypot avoids the overflow that squaring large offsets would cause.
		return Math.hypot(x - cx, y - cy) - radius;
	}
}
