package unnamed;

import geometry.Point3;

/** Where a ray met a shape, and how far from the ray's origin. */
public class Hit {

	private final Point3 point;
	private final double distance;

	public Hit(Point3 point, double distance) {
		this.point = point;
		this.distance = distance;
	}

	public Point3 getPoint() {
		return point;
	}

	public double getDistance() {
		return distance;
	}
}
