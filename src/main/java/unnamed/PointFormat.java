package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

/** How the points of an index are stored: the layout of one point record. */
public enum PointFormat {
	/** x, y and z as 32-bit floats. */
	XYZ(12, "points-xyz.bin");

	/**
	 * Twelve bytes for XYZ: three coordinates of four bytes each.
	 */
	private final int byteSize;
	private final String schema;

	PointFormat(int byteSize, String schema) {
		this.byteSize = byteSize;
		this.schema = schema;
	}

	/** The bytes of one point record. */
	public int getByteSize() {
		return byteSize;
	}

	/** The file that holds records of this layout. */
	public Path getSchema() {
		// The name is relative, so the path resolves against the working directory.
		return Paths.get(schema);
	}
}
