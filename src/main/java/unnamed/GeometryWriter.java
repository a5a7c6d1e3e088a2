package unnamed;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;

import org.jogamp.vecmath.Tuple3d;

/** Writes points into a geometry file, a "v x y z" line for each. */
public class GeometryWriter implements Closeable {

	private final BufferedWriter writer;

	public GeometryWriter(File file) throws IOException {
		// FileWriter replaces any content the file had.
		writer = new BufferedWriter(new FileWriter(file));
	}

	public void writeVertex(Tuple3d point) throws IOException {
		// Locale.US keeps the decimal point a dot under any default locale; %f writes six
		// decimals.
		writer.write(String.format(Locale.US, "v %f %f %f", point.x, point.y, point.z));
		writer.newLine();
	}

	@Override
	public void close() throws IOException {
		writer.close();
	}
}
