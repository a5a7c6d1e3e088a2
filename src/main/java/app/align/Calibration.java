package app.align;

import geometry.Transform;

/** The calibration of a sample: its id, the index in the sample files' names, its rotation and its position. */
public class Calibration {

	private final int id;
	private final int sampleId;
	private final double[] rotation;
	private final double[] position;

	/** The rotation is a 3x3 matrix, row by row; the position three values. */
	public Calibration(int id, int sampleId, double[] rotation, double[] position) {
		this.id = id;
		this.sampleId = sampleId;
		this.rotation = rotation;
		this.position = position;
	}

	public int getId() {
		return id;
	}

	/** The rotation and position as one transform. */
	public Transform getPose() {
		double[] r = rotation;
		double[] t = position;
		// Row-major 4x4 matrix: each rotation row ends with one position value. An identity
		// rotation with position (1, 2, 3) translates by (1, 2, 3).
		return new Transform(new double[] { r[0], r[1], r[2], t[0], r[3], r[4], r[5], t[1], r[6], r[7], r[8], t[2],
				0, 0, 0, 1 });
	}
}
