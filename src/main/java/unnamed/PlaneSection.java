package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point3;

/** Where a plane cuts a shape: the cut's segments, two points each. */
public class PlaneSection {

	private final List<Point3> points = new ArrayList<>();

	/**
	 * Both ends go in together so the list always holds whole pairs.
	 */
	public void addSegment(Point3 a, Point3 b) {
		points.add(a);
		points.add(b);
	}

	/** The ends of the segments, in pairs. */
	public List<Point3> getPoints() {
		// The live list; adding or removing single points breaks the pairing.
		return points;
	}

	public boolean isEmpty() {
		return points.isEmpty();
	}
}
