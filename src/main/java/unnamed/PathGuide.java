package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point3;

/** The points that a path was fitted along. */
public class PathGuide {

	private final List<Point3> points = new ArrayList<>();

	/**
	 * Returns the live list, so points added by callers become part of the guide.
	 */
	public List<Point3> getPoints() {
		return points;
	}
}
