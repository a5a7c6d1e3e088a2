package unnamed;

import geometry.Point3f;

/** Samples frames into points. */
public class Sampler {

	/** The points of the circle of the radius about the frame's origin. */
	public static Point3f[] sample(AxisFrame frame, double radius, int count) {
		// The points are those that CirclePoints.create makes from the same arguments.
		return CirclePoints.create(frame, radius, count);
	}
}
