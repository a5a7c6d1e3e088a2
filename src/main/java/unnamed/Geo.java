package unnamed;

import java.util.Locale;

import geometry.Point3;
import geometry.Point3f;
import geometry.Transform2;
import geometry.Transform;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

/** Converts points between the user's coordinates and the document's, by the application's connect options. */
public class Geo {

	/** Turns the y-up axes that many model formats use into the document's z-up axes. */
	public static final Transform BASE = new Transform(
			new double[] { 1, 0, 0, 0, 0, 0, -1, 0, 0, 1, 0, 0, 0, 0, 0, 1 });

	/**
	 * The transform that the coordinate dialog's values give: points of the source system are taken into the
	 * target's, scaled by the factors around the point and moved, by delta where relative is set, else so that the
	 * point comes to delta; the absolute offset is added to either.
	 */
	public static Transform buildTransform(boolean relative, Vector3 point, Point3 delta,
			Point3 absolute, Point3 scale, ConnectOptions options, CoordinateSystem target,
			CoordinateSystem source) {
		// Built as move · T(point) · scale · T(−point) · (target⁻¹ · source): a point is taken
		// into the target system first, then scaled about the point, then moved.
		Transform result = new Transform();
		Vector3d move = new Vector3d(delta);
		if (!relative)
			move.sub(point);
		move.add(absolute);
		result.setTranslation(move);
		Transform step = new Transform();
		step.setTranslation(point);
		result.mul(step);
		step = new Transform();
		step.m00 = scale.x;
		step.m11 = scale.y;
		step.m22 = scale.z;
		result.mul(step);
		step = new Transform();
		step.setTranslation(new Vector3d(-point.x, -point.y, -point.z));
		result.mul(step);
		// With either system missing, no change of system is made.
		if (target != null && source != null) {
			step = target.getTransform();
			step.invert();
			step.mul(source.getTransform());
			result.mul(step);
		}
		return result;
	}

	/** The user's point in the document's coordinates. */
	public static Geometry2.Point3 toGame(double x, double y, double z) {
		return convert(x, y, z, false);
	}

	/** The document's point in the user's coordinates. */
	public static Geometry2.Point3 fromGame(double x, double y, double z) {
		return convert(x, y, z, true);
	}

	private static Geometry2.Point3 convert(double x, double y, double z, boolean toUser) {
		// The application's connect options decide both directions.
		Point3 p = AppContext4.getConnectOptions().convertPoint(new Point3d(x, y, z), toUser);
		Geometry2.Point3 result = new Geometry2.Point3();
		result.x = p.x;
		result.y = p.y;
		result.z = p.z;
		return result;
	}

	/** The point moved by the transform; with no transform, the point itself. */
	public static Point3 transform(Point3 point, Transform transform) {
		// Works on a copy, so the caller's point is left as it was.
		Point3 result = new Point3(point);
		if (transform != null)
			transform.transform(result);
		return result;
	}

	/** The rows of the matrix, the last row too where full is set; a row a line where multiline is set. */
	public static String format(Transform2 matrix, boolean full, boolean multiline) {
		StringBuilder text = new StringBuilder();
		float[] row = new float[4];
		for (int i = 0; i < (full ? 4 : 3); i++) {
			matrix.getRow(i, row);
			if (i > 0)
				text.append(multiline ? "\n" : "; ");
			// Locale.US keeps '.' as the decimal point; %g gives six significant digits, so 1
			// prints as 1.00000.
			text.append(String.format(Locale.US, "%g %g %g %g", row[0], row[1], row[2], row[3]));
		}
		return text.toString();
	}

	/** Turns the direction, given in the document's coordinates, into the user's, in place. */
	public static void adjust(Vector3d direction) {
		AppContext4.getConnectOptions().getTransform(false).transform(direction);
	}

	public static Point3 transform(Point3f point, Transform transform) {
		return transform(new Point3(point), transform);
	}

	public static Point3 transformed(Point3 point, Transform transform) {
		return transform(point, transform);
	}

	/** A point read from a file, in the document's coordinates. */
	public static Point3f importPoint(Point3f point) {
		// Converts the same way as toGame, kept in single precision.
		return new Point3f(AppContext4.getConnectOptions().convertPoint(new Point3d(point), false));
	}

	/** The point on the ground plane (x, z) in homogeneous coordinates. */
	public static Point3 toPlane(Point3 point) {
		// y is dropped: (3, 7, 4) becomes (3, 4, 1).
		return new Point3(point.x, point.z, 1);
	}

	/** The point of the ground plane, given in homogeneous coordinates, in space at height 0. */
	public static Point3 fromPlane(Point3 point) {
		// The third component is read as 1, not divided by: (3, 4, 1) becomes (3, 0, 4), but (6,
		// 8, 2) becomes (6, 0, 8).
		return new Point3(point.x, 0, point.y);
	}
}
