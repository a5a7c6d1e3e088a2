package geometry;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Matrix4f;

/** A 4x4 affine transform in single precision; a new one is the identity. */
public class Transform2 extends Matrix4f {

	public Transform2() {
		setIdentity();
	}

	public Transform2(Matrix4f m) {
		super(m);
	}

	/**
	 * The double values are rounded to float.
	 */
	public Transform2(Matrix4d m) {
		super(m);
	}
}
