package geometry;

import org.jogamp.vecmath.Tuple4d;
import org.jogamp.vecmath.Vector4d;

/** A four-dimensional vector in double precision. */
public class Vector4 extends Vector4d {

	public Vector4(double x, double y, double z, double w) {
		super(x, y, z, w);
	}

	/**
	 * Copies the four components.
	 */
	public Vector4(Tuple4d t) {
		super(t);
	}
}
