package geometry;

import org.jogamp.vecmath.Matrix3f;

/** The rotation and scale part of a transform, as a 3x3 matrix. */
public class Quaternion extends Matrix3f {

	/**
	 * Kept at 1, so serialized matrices stay readable while the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
}
