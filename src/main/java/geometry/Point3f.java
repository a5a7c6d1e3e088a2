package geometry;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** A point in space, in single precision. */
public class Point3f extends org.jogamp.vecmath.Point3f implements PointTuple, PointBase, PointSink {

	/**
	 * PointTuple's getters come from the vecmath tuple, which returns floats.
	 */
	public Point3f() {
	}

	public Point3f(float x, float y, float z) {
		super(x, y, z);
	}

	public Point3f(Tuple3f t) {
		super(t);
	}

	public Point3f(Tuple3d t) {
		super(t);
	}

	/** The point's coordinates on the ground plane: x, and z, as y is the height. */
	public float planeX() {
		return x;
	}

	/**
	 * Returns z because y is the height.
	 */
	public float planeY() {
		return z;
	}
}
