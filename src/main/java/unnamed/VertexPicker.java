/*
 * Copies each point into a Point3f and passes that list, with the same mouse position, transform,
 * page and precision, to HandlePicker.pick, returning its result unchanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point3;
import geometry.Point3f;
import geometry.Transform;

/** Finds the vertex under the mouse. */
public class VertexPicker {

	public static int pick(int x, int y, List<Point3> points, Transform transform, Node2 page, double precision) {
		List<Point3f> single = new ArrayList<>(points.size());
		for (Point3 p : points)
			single.add(new Point3f(p));
		return HandlePicker.pick(x, y, single, transform, page, precision);
	}
}
