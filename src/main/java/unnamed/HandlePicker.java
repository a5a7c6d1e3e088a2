package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

import geometry.Point2;
import geometry.Point3;
import geometry.Transform;

/** Finds the handle under the mouse. */
public class HandlePicker {

	/** The index of the first point, moved by the transform where one is given, within precision pixels of (x, y); -1 for none. */
	public static int pick(int x, int y, List<? extends Tuple3f> points, Transform transform, Node2 page, double precision) {
		// Returns the first point within reach, not the nearest; reach is a straight-line distance
		// in screen pixels.
		for (int i = 0; i < points.size(); i++) {
			Point3 p = new Point3(points.get(i));
			if (transform != null)
				transform.transform(p);
			Point2 s = page.toScreen(p);
			// With precision 5, a point 3 pixels right of and 4 below the mouse is exactly 5 away
			// and counts.
			if (Math.hypot(s.x - x, s.y - y) <= precision)
				return i;
		}
		return -1;
	}
}
