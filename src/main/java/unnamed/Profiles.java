package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import geometry.Point3f;

/** Builds profiles. */
public class Profiles {

	/**
	 * Circles are built of 32 points.
	 */
	private static final int SEGMENTS = 32;

	/** The profile of the points; a second loop where one is given. */
	public static Profile fromPoints(List<Point3f> points, List<Point3f> inner) {
		Profile profile = new Profile();
		// The loops are copied, so later changes to the given lists do not reach the profile.
		profile.addLoop(new ArrayList<>(points));
		if (inner != null)
			profile.addLoop(new ArrayList<>(inner));
		return profile;
	}

	/** The rectangle of the sizes about the frame's origin in its first two axes. */
	public static Profile rectangle(AxisFrame frame, double lengthU, double lengthV) {
		return fromPoints(frame.rectangle(0, 0, 0, lengthU, lengthV), null);
	}

	public static Profile circle(AxisFrame frame, double radius) {
		return fromPoints(Arrays.asList(CirclePoints.create(frame, radius, SEGMENTS)), null);
	}

	/** The two rectangles of a joint, the second reversed where flip is set. */
	public static Profile rectangles(AxisFrame a, double u, double v, AxisFrame b, double u2, double v2, boolean flip) {
		List<Point3f> second = b.rectangle(0, 0, 0, u2, v2);
		if (flip)
			Collections.reverse(second);
		return fromPoints(a.rectangle(0, 0, 0, u, v), second);
	}

	public static Profile circles(AxisFrame a, double r, AxisFrame b, double r2, boolean flip) {
		// Copied, so reversing leaves the created array as it was.
		List<Point3f> second = new ArrayList<>(Arrays.asList(CirclePoints.create(b, r2, SEGMENTS)));
		if (flip)
			Collections.reverse(second);
		return fromPoints(Arrays.asList(CirclePoints.create(a, r, SEGMENTS)), second);
	}
}
