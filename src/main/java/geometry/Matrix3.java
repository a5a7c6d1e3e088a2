package geometry;

import org.jogamp.vecmath.Matrix3d;

/** A 3x3 matrix in double precision, such as a transform of the plane in homogeneous coordinates. */
public class Matrix3 extends Matrix3d {

	public Matrix3() {
	}

	/**
	 * Copies the values of the matrix.
	 */
	public Matrix3(Matrix3d m) {
		super(m);
	}
}
