package unnamed;

import geometry.Point2;
import geometry.Point3;

/** The ray under the mouse in a view: from in front of the scene to behind it, in the document's coordinates. */
public class PickRay {

	protected final Point3 start;
	protected final Point3 end;

	/** The ray at the screen point; the press point is where the drag began. */
	public PickRay(Node2 view, Point2 point, Point2 press, ConnectOptions options) {
		Point3 front = new Point3(), back = new Point3();
		// Casts at whole pixels, so the fractional part of the point is dropped.
		view.castRay((int) point.x, (int) point.y, 0, 0, options, front, back, new Vector3(), new Vector3());
		// Without options, the view's own coordinates are kept.
		start = options != null ? options.convertPoint(front, false) : front;
		end = options != null ? options.convertPoint(back, false) : back;
	}

	/**
	 * Returns copies, so callers cannot move the ray's ends.
	 */
	public Point3 getStart() {
		return new Point3(start);
	}

	public Point3 getEnd() {
		return new Point3(end);
	}
}
