/*
 * A point in space in double precision; besides the vecmath constructors, it also widens single
 * precision tuples.
 */
package geometry;

import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** A point in space, in double precision. */
public class Point3 extends Point3d {

	public Point3() {
	}

	public Point3(double x, double y, double z) {
		super(x, y, z);
	}

	public Point3(Tuple3d t) {
		super(t);
	}

	/**
	 * Each float coordinate widens exactly to a double.
	 */
	public Point3(Tuple3f t) {
		super(t);
	}
}
