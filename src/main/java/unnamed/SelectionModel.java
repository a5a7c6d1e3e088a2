package unnamed;

import geometry.Point3;

/** The selection of a dock panel's view: the points from its first point to the point under the mouse. */
public class SelectionModel implements SelectionHandler {

	private Point3 start;
	private Point3 end;

	@Override
	public void pointsChanged(Point3 start, Point3 end) {
		this.start = start;
		this.end = end;
	}

	@Override
	public String toString() {
		// Gives "" with no start, the start alone while there is no end, and "start - end" when
		// there are both.
		return start == null ? "" : start + (end == null ? "" : " - " + end);
	}
}
