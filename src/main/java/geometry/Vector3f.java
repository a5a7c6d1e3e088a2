package geometry;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** A direction in space, in single precision. */
public class Vector3f extends org.jogamp.vecmath.Vector3f {

	public Vector3f() {
	}

	public Vector3f(float x, float y, float z) {
		super(x, y, z);
	}

	public Vector3f(Tuple3f t) {
		super(t);
	}

	/**
	 * The double values are rounded to float.
	 */
	public Vector3f(Tuple3d t) {
		super(t);
	}
}
