package unnamed;

import geometry.Point3;

/** A mouse event in a view, and the point of the scene under the mouse where it hit one. */
public class MouseInput {

	private final EventType type;
	private final Point3 hitPoint;

	public MouseInput(EventType type, Point3 hitPoint) {
		this.type = type;
		this.hitPoint = hitPoint;
	}

	/** The point hit; null where the mouse is over nothing. */
	public PointInput getHit() {
		// Each call builds a new PointInput that carries this event's type.
		return hitPoint == null ? null : new PointInput(hitPoint, type);
	}
}
