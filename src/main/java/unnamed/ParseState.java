package unnamed;

import java.io.IOException;

import geometry.Point3;
import org.jogamp.vecmath.Tuple3f;

/** Reads and writes points as text. */
public class ParseState {
	/** Which flow the loaders take: 0 their plain one. */
	private static int mode = 0;
	/** Which flow the reading of single entries takes: non-zero their plain one. */
	private static int altMode = 1;

	/** The point written as three numbers, split by spaces or commas, in the frame or globally where it is null. */
	public static Point3 parsePoint(String text, AxisFrame frame) {
		// trim keeps a leading empty part out: " 1, 2 ;3" gives 1, 2 and 3. Numbers past the third
		// are ignored; fewer than three, or a non-number, throws.
		String[] parts = text.trim().split("[\\s,;]+");
		double x = Double.parseDouble(parts[0]), y = Double.parseDouble(parts[1]), z = Double.parseDouble(parts[2]);
		return frame != null ? frame.toGlobal(x, y, z) : new Point3(x, y, z);
	}

	public static String formatPoint(Tuple3f point) {
		// Split by spaces only, so parsePoint reads it back.
		return point.x + " " + point.y + " " + point.z;
	}

	public static int getMode() {
		return mode;
	}

	public static void setMode(int newMode) {
		mode = newMode;
	}

	public static int getAltMode() {
		return altMode;
	}

	/** The named values at the head of a resource tree file; null, with a warning, where they can't be read. */
	public static PropertyMap readHeader(BinaryInput input, ProgressLog log) {
		try {
			// A failed read is logged as a warning and gives null, so callers must check.
			return input.readProperties();
		} catch (IOException e) {
			log.warn(Log.describe(e));
			return null;
		}
	}
}
