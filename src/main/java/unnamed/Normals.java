package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

import geometry.Vector3d;

/** Normals of point lists. */
public class Normals {

	/** The unit normal of the polygon through the points (Newell's method); null for fewer than three points. */
	public static Vector3d of(List<? extends Tuple3f> points) {
		if (points == null || points.size() < 3)
			return null;
		Vector3d n = new Vector3d();
		for (int i = 0; i < points.size(); i++) {
			// The index wraps around, so the last point pairs with the first and closes the
			// polygon.
			Tuple3f a = points.get(i), b = points.get((i + 1) % points.size());
			n.x += (a.y - b.y) * (a.z + b.z);
			n.y += (a.z - b.z) * (a.x + b.x);
			n.z += (a.x - b.x) * (a.y + b.y);
		}
		// Points all on one line add up to zero, which gives null.
		if (n.lengthSquared() == 0)
			return null;
		n.normalize();
		return n;
	}
}
