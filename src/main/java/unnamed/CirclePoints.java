package unnamed;

import geometry.Point3f;

/** Points on circles. */
public class CirclePoints {

	/** The points of a circle of the radius about the frame's origin in its first two axes. */
	public static Point3f[] create(AxisFrame frame, double radius, int count) {
		// A count of zero gives an empty array, and a negative count throws
		// NegativeArraySizeException.
		Point3f[] points = new Point3f[count];
		for (int i = 0; i < count; i++) {
			// The angles are evenly spaced and start on the frame's first axis. The last angle
			// stops one step short of a full turn, so no point repeats.
			double a = 2 * Math.PI * i / count;
			points[i] = new Point3f(frame.toGlobal(radius * Math.cos(a), radius * Math.sin(a), 0));
		}
		return points;
	}
}
