package geom;

import geometry.Point3f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** A point in single precision whose coordinates are also read as doubles. */
public class FloatPoint extends Point3f {

	public FloatPoint() {
	}

	public FloatPoint(float x, float y, float z) {
		super(x, y, z);
	}

	public FloatPoint(Tuple3f t) {
		super(t);
	}

	public FloatPoint(Tuple3d t) {
		super(t);
	}

	/**
	 * Widens the float to double, but precision stays that of a float.
	 */
	public double doubleX() {
		return x;
	}

	public double doubleY() {
		return y;
	}

	public double doubleZ() {
		return z;
	}
}
