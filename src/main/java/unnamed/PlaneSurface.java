/*
 * Holds the plane through three points as the first point and the unit cross product of its two
 * edges; signedDistance is positive on that normal's side.
 */
package unnamed;

import org.jogamp.vecmath.Tuple3f;

import geometry.Point3;
import geometry.Vector3d;

/** The plane through three points. */
public class PlaneSurface implements Surface {

	private final Point3 origin;
	private final Vector3d normal = new Vector3d();

	public PlaneSurface(Tuple3f a, Tuple3f b, Tuple3f c) {
		origin = new Point3(a);
		normal.cross(new Vector3d(b.x - a.x, b.y - a.y, b.z - a.z), new Vector3d(c.x - a.x, c.y - a.y, c.z - a.z));
		// Collinear or repeated points leave the normal zero, so isValid is then false.
		if (normal.lengthSquared() > 0)
			normal.normalize();
	}

	@Override
	public boolean isValid() {
		return normal.lengthSquared() > 0;
	}

	@Override
	public double signedDistance(double x, double y, double z) {
		return (x - origin.x) * normal.x + (y - origin.y) * normal.y + (z - origin.z) * normal.z;
	}
}
