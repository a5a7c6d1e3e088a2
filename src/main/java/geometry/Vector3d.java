/*
 * A double precision vecmath vector, seen through the Direction interface, whose getters the
 * inherited vecmath accessors supply.
 */
package geometry;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** A direction in space, in double precision. */
public class Vector3d extends org.jogamp.vecmath.Vector3d implements Direction {

	public Vector3d() {
	}

	public Vector3d(double x, double y, double z) {
		super(x, y, z);
	}

	public Vector3d(Tuple3d t) {
		super(t);
	}

	/**
	 * Single precision components widen to doubles.
	 */
	public Vector3d(Tuple3f t) {
		super(t);
	}
}
