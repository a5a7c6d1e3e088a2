package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point2;

/** Helpers for point lists. */
public class ListUtil {

	/** The points without those that repeat an earlier one, in their order. */
	public static List<Point2> toPoints(List<Point2> points) {
		List<Point2> distinct = new ArrayList<>();
		for (Point2 p : points) {
			// This relies on Point2.equals. The cost grows with the square of the list length.
			if (!distinct.contains(p)) {
				distinct.add(p);
			}
		}
		return distinct;
	}
}
