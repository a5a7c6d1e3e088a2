package unnamed;

import geometry.Point2;

/** Conversions between the coordinate forms of the selection tools. */
public class ActiveSelection {

	/** Puts the azimuth (from the x axis towards y) and the elevation (towards z) of the vector, in radians, into angles. */
	public static void toSpherical(double x, double y, double z, Point2 angles) {
		angles.x = Math.atan2(y, x);
		angles.y = Math.atan2(z, Math.hypot(x, y));
	}

	/** The product of the given transforms (double or single precision) in order; null ones are left out. */
	public static geometry.Transform combine(Object[] transforms) {
		geometry.Transform result = new geometry.Transform();
		for (Object t : transforms) {
			if (t instanceof org.jogamp.vecmath.Matrix4d m)
				result.mul(m);
			else if (t instanceof org.jogamp.vecmath.Matrix4f f)
				result.mul(new geometry.Transform(f));
		}
		return result;
	}

	public static geometry.Transform compose(geometry.Transform[] transforms) {
		return combine(transforms);
	}
}
