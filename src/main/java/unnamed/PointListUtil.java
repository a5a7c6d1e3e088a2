package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point3f;
import geometry.Vector3d;

/** Helpers for the point lists of polygons. */
public class PointListUtil {

	/** The points in the opposite turn, starting from the point of the index. */
	public static List<Point3f> reverse(List<Point3f> points, int start) {
		// An empty list gives an empty list.
		List<Point3f> turned = new ArrayList<>(points.size());
		for (int i = 0; i < points.size(); i++) {
			// floorMod keeps the index in range when start - i is negative: with 4 points and
			// start 1, the order is 1, 0, 3, 2.
			turned.add(points.get(Math.floorMod(start - i, points.size())));
		}
		return turned;
	}

	/** The unit normal of the polygon through the points; null where they span no plane. */
	public static Vector3d normal(List<Point3f> points) {
		return Normals.of(points);
	}
}
