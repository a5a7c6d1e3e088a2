package geom;

import geometry.Vector3f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** The direction of an axis, in single precision. */
public class Direction3 extends Vector3f {

	public Direction3() {
	}

	public Direction3(Tuple3f t) {
		super(t);
	}

	/**
	 * The double values are rounded to float.
	 */
	public Direction3(Tuple3d t) {
		super(t);
	}
}
