package unnamed;

import geometry.Point3f;

/** A waypoint of a route: where it is, the heading in radians, its type, how long it lasts and a note. */
public class Measurement {

	private final int index;
	private final Category route;
	private final Point3f position;
	private final float angle;
	private final String type;
	private final long duration;
	private final String note;

	/**
	 * The three coordinates become one new point; angle is in radians and duration in
	 * milliseconds.
	 */
	public Measurement(int index, Category route, float x, float y, float z, float angle, String type, long duration, String note) {
		this.index = index;
		this.route = route;
		this.position = new Point3f(x, y, z);
		this.angle = angle;
		this.type = type;
		this.duration = duration;
		this.note = note;
	}

	public int getIndex() {
		return index;
	}

	public Category getRoute() {
		return route;
	}

	public Point3f getPosition() {
		return position;
	}

	public float getAngle() {
		return angle;
	}

	public String getType() {
		return type;
	}

	/** How long the waypoint lasts, in milliseconds. */
	public long getDuration() {
		return duration;
	}

	public String getNote() {
		return note;
	}
}
