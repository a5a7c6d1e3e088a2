package unnamed;

import geometry.Point3;

/** A point that the user gave in a view, and how: by a click, for example. */
public class PointInput implements Plugin {

	private final Point3 point;
	private final EventType type;

	/**
	 * Both values are kept as given, with no check for null.
	 */
	public PointInput(Point3 point, EventType type) {
		this.point = point;
		this.type = type;
	}

	public Point3 getPoint() {
		return point;
	}

	public EventType getType() {
		return type;
	}
}
