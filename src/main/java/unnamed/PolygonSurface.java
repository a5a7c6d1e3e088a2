package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point3;
import geometry.Vector3d;
import geometry.Vector3f;
import org.jogamp.vecmath.Tuple3f;

/** The plane of a polygon, measured from the polygon's centroid; flipped turns its normal round. */
public class PolygonSurface implements Surface {

	private final Point3 centroid = new Point3();
	private final Vector3d normal;
	private final List<Point3> points = new ArrayList<>();

	public PolygonSurface(List<? extends Tuple3f> points, boolean flipped) {
		// A null normal leaves the surface invalid; signedDistance, getDistance and inPlane need a
		// valid surface.
		normal = Normals.of(points);
		if (normal != null && flipped)
			normal.negate();
		for (Tuple3f p : points) {
			this.points.add(new Point3(p));
			// The centroid is the mean of the points, summed a share at a time: for x values 0, 0
			// and 3, x is 1.
			centroid.x += p.x / points.size();
			centroid.y += p.y / points.size();
			centroid.z += p.z / points.size();
		}
	}

	@Override
	public boolean isValid() {
		return normal != null;
	}

	@Override
	public double signedDistance(double x, double y, double z) {
		// Positive on the normal's side, in units of the normal's length.
		return (x - centroid.x) * normal.x + (y - centroid.y) * normal.y + (z - centroid.z) * normal.z;
	}

	/** The length of the polygon's side from point index to the next. */
	public double getAreaAt(int index) {
		// The index wraps: the last point's side ends at the first point.
		return points.get(index).distance(points.get((index + 1) % points.size()));
	}

	/** The distance of the point's foot on the plane from the polygon: 0 inside it, else from its nearest side. */
	public double getDistance(double x, double y, double z) {
		double[] p = inPlane(x, y, z);
		if (inside(p))
			return 0;
		double best = Double.POSITIVE_INFINITY;
		for (int i = 0; i < points.size(); i++) {
			double[] a = inPlane(points.get(i)), b = inPlane(points.get((i + 1) % points.size()));
			double dx = b[0] - a[0], dy = b[1] - a[1], len = dx * dx + dy * dy;
			// t is the foot's share along the side, clamped to 0 to 1 so the nearest point stays
			// on the side; a side of zero length counts from its start.
			double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((p[0] - a[0]) * dx + (p[1] - a[1]) * dy) / len));
			best = Math.min(best, Math.hypot(p[0] - a[0] - t * dx, p[1] - a[1] - t * dy));
		}
		return best;
	}

	/** Whether the point's foot on the plane lies inside the polygon. */
	public boolean contains(double x, double y, double z) {
		return isValid() && inside(inPlane(x, y, z));
	}

	/**
	 * Where the ray meets the polygon, with the polygon's normal; null where it misses, lies farther than the
	 * distance, or, where forwardOnly, behind the start.
	 */
	public HitRecord pick(Point3 start, Vector3d direction, boolean forwardOnly, double maxDistance) {
		if (!isValid())
			return null;
		// A ray parallel to the plane never meets it.
		double denom = direction.dot(normal);
		if (denom == 0)
			return null;
		// t is in units of direction, so the distance scales by its length: t 2 along a direction
		// of length 3 lies 6 away.
		double t = -signedDistance(start.x, start.y, start.z) / denom;
		double distance = Math.abs(t) * direction.length();
		// Without forwardOnly, hits behind the start count too, their distance taken from the
		// absolute t.
		if (forwardOnly && t < 0 || distance > maxDistance)
			return null;
		Point3 hit = new Point3();
		hit.scaleAdd(t, direction, start);
		return contains(hit.x, hit.y, hit.z) ? new HitRecord(hit, distance, new Vector3f(normal)) : null;
	}

	private double[] inPlane(Point3 p) {
		return inPlane(p.x, p.y, p.z);
	}

	/** The point's coordinates in the plane: along the first side, and across it. */
	private double[] inPlane(double x, double y, double z) {
		// The first axis runs along the first side, so the polygon needs at least two distinct
		// points.
		Vector3d u = new Vector3d(points.get(1).x - points.get(0).x, points.get(1).y - points.get(0).y,
				points.get(1).z - points.get(0).z);
		u.normalize();
		Vector3d v = new Vector3d();
		// The cross product of normal and u lies in the plane, across the first side.
		v.cross(normal, u);
		double dx = x - centroid.x, dy = y - centroid.y, dz = z - centroid.z;
		return new double[] { dx * u.x + dy * u.y + dz * u.z, dx * v.x + dy * v.y + dz * v.z };
	}

	private boolean inside(double[] p) {
		boolean in = false;
		for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
			double[] a = inPlane(points.get(i)), b = inPlane(points.get(j));
			// Even-odd rule: a ray from the point along the first axis crosses the outline an odd
			// number of times where the point lies inside. The first test passes no side parallel
			// to the ray, so the division never divides by zero.
			if ((a[1] > p[1]) != (b[1] > p[1]) && p[0] < (b[0] - a[0]) * (p[1] - a[1]) / (b[1] - a[1]) + a[0])
				in = !in;
		}
		return in;
	}
}
