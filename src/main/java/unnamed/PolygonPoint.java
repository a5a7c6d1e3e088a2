package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point3f;

/** A ring of points inside a polygon: the outline of a hole. */
public class PolygonPoint {

	private final List<Point3f> points;

	public PolygonPoint(List<Point3f> points) {
		// Copies the list, so later changes to the caller's list do not reach the ring.
		this.points = new ArrayList<>(points);
	}

	public List<Point3f> getPoints() {
		return points;
	}
}
