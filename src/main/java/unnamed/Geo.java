package unnamed;

import org.jogamp.vecmath.Point3d;

/** Converts points between the user's coordinates and the document's, by the application's connect options. */
public class Geo {

	/** The user's point in the document's coordinates. */
	public static Geometry2.Point3 toGame(double x, double y, double z) {
		return convert(x, y, z, false);
	}

	/** The document's point in the user's coordinates. */
	public static Geometry2.Point3 fromGame(double x, double y, double z) {
		return convert(x, y, z, true);
	}

	private static Geometry2.Point3 convert(double x, double y, double z, boolean toUser) {
		geometry.Point3 p = AppContext4.getConnectOptions().convertPoint(new Point3d(x, y, z), toUser);
		Geometry2.Point3 result = new Geometry2.Point3();
		result.x = p.x;
		result.y = p.y;
		result.z = p.z;
		return result;
	}

	/** The point moved by the transform; with no transform, the point itself. */
	public static geometry.Point3 transform(geometry.Point3 point, geometry.Transform transform) {
		geometry.Point3 result = new geometry.Point3(point);
		if (transform != null)
			transform.transform(result);
		return result;
	}

	/** The rows of the matrix, the last row too where full is set; a row a line where multiline is set. */
	public static String format(geometry.Transform2 matrix, boolean full, boolean multiline) {
		StringBuilder text = new StringBuilder();
		float[] row = new float[4];
		for (int i = 0; i < (full ? 4 : 3); i++) {
			matrix.getRow(i, row);
			if (i > 0)
				text.append(multiline ? "\n" : "; ");
			text.append(String.format(java.util.Locale.US, "%g %g %g %g", row[0], row[1], row[2], row[3]));
		}
		return text.toString();
	}

	/** Turns the direction, given in the document's coordinates, into the user's, in place. */
	public static void adjust(org.jogamp.vecmath.Vector3d direction) {
		AppContext4.getConnectOptions().getTransform(false).transform(direction);
	}

	public static geometry.Point3 transform(geometry.Point3f point, geometry.Transform transform) {
		return transform(new geometry.Point3(point), transform);
	}

	public static geometry.Point3 transformed(geometry.Point3 point, geometry.Transform transform) {
		return transform(point, transform);
	}
}
