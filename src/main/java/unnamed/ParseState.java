package unnamed;

import org.jogamp.vecmath.Tuple3f;

import geometry.Point3;

/** Reads and writes points as text. */
public class ParseState {

	/** The point written as three numbers, split by spaces or commas, in the frame or globally where it is null. */
	public static Point3 parsePoint(String text, AxisFrame frame) {
		String[] parts = text.trim().split("[\\s,;]+");
		double x = Double.parseDouble(parts[0]), y = Double.parseDouble(parts[1]), z = Double.parseDouble(parts[2]);
		return frame != null ? frame.toGlobal(x, y, z) : new Point3(x, y, z);
	}

	public static String formatPoint(Tuple3f point) {
		return point.x + " " + point.y + " " + point.z;
	}
}
