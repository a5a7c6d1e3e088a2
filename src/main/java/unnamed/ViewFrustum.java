package unnamed;

import java.util.List;

import org.jogamp.vecmath.Vector4d;

import geometry.Point3;

/** The space a view shows: the points on the inner side of each of its planes (a x + b y + c z + d >= 0). */
public class ViewFrustum {

	private final Vector4d[] planes;

	public ViewFrustum(Vector4d... planes) {
		this.planes = planes;
	}

	public boolean contains(Point3 p) {
		for (Vector4d plane : planes) {
			if (side(plane, p) < 0) {
				return false;
			}
		}
		return true;
	}

	/** Whether any of the points lies in the frustum, or, where any is false, all of them. */
	public boolean intersectsPoints(List<Point3> points, boolean any) {
		if (points == null || points.isEmpty()) {
			return false;
		}
		for (Point3 p : points) {
			if (contains(p) == any) {
				return any;
			}
		}
		return !any;
	}

	/** Whether a part of the segment lies in the frustum: what is left of it after each plane cuts it off. */
	public boolean intersectsSegment(Point3 a, Point3 b) {
		double from = 0, to = 1;
		for (Vector4d plane : planes) {
			double sa = side(plane, a), sb = side(plane, b);
			if (sa < 0 && sb < 0) {
				return false;
			}
			if (sa < 0) {
				from = Math.max(from, sa / (sa - sb));
			} else if (sb < 0) {
				to = Math.min(to, sa / (sa - sb));
			}
		}
		return from <= to;
	}

	private static double side(Vector4d plane, Point3 p) {
		return plane.x * p.x + plane.y * p.y + plane.z * p.z + plane.w;
	}
}
