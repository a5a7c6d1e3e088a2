package geometry;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;

/** A 4x4 affine transform in double precision; a new one is the identity. */
public class Transform extends Matrix4d {

	public Transform() {
		setIdentity();
	}

	public Transform(double[] rowMajor) {
		// The 16 values are read row by row, so the array needs at least 16.
		super(rowMajor);
	}

	public Transform(Matrix4d m) {
		super(m);
	}

	public Transform(Matrix4f m) {
		super(m);
	}

	/** Puts the translation of the transform into the point. */
	public void get(Point3 translation) {
		// Only the last column is read, so rotation and scale do not change the result.
		translation.set(getM03(), getM13(), getM23());
	}
}
