package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

/** A file of points to index: its point count and the box of its points. */
public class PathEntry {

	private final File file;
	private final long pointCount;
	private final Bounds bounds;

	public PathEntry(File file, long pointCount, Bounds bounds) {
		this.file = file;
		this.pointCount = pointCount;
		this.bounds = bounds;
	}

	/** Reads the text file once, counting its points and taking their box. */
	public static PathEntry scan(File file) throws IOException {
		long count = 0;
		Bounds bounds = new Bounds();
		try (BufferedReader in = Files.newBufferedReader(file.toPath())) {
			String line;
			while ((line = in.readLine()) != null) {
				// A line with fewer than three numbers is not counted and does not widen the box.
				double[] values = parse(line);
				if (values != null) {
					count++;
					bounds.add(values[0], values[1], values[2]);
				}
			}
		}
		return new PathEntry(file, count, bounds);
	}

	/**
	 * The numbers of a line, x, y and z first, then any value such as an intensity; words such as a name are
	 * passed over. Null where the line holds fewer than three numbers, as a count or a heading does.
	 */
	public static double[] parse(String line) {
		// Runs of spaces, commas or semicolons split the line: "p1, 1.5 2 3 0.8" gives 1.5, 2, 3
		// and 0.8.
		String[] tokens = line.trim().split("[\\s,;]+");
		double[] values = new double[tokens.length];
		int n = 0;
		for (String token : tokens) {
			try {
				// parseDouble also takes texts such as NaN and Infinity, which then count as
				// numbers.
				values[n] = Double.parseDouble(token);
				n++;
			} catch (NumberFormatException e) {
				// not a number: a name or a label
			}
		}
		// Cut to the numbers found, so the length varies from line to line.
		return n < 3 ? null : Arrays.copyOf(values, n);
	}

	public File getFile() {
		return file;
	}

	public long getPointCount() {
		return pointCount;
	}

	public Bounds getBounds() {
		return bounds;
	}
}
