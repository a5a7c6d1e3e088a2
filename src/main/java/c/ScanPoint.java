package c;

import geometry.Point3;
import org.jogamp.vecmath.Tuple3d;

/** A point of an imported scan, in double precision. */
public class ScanPoint extends Point3 {

	public ScanPoint() {
	}

	/**
	 * Takes the first three values, so the array must hold at least three.
	 */
	public ScanPoint(double[] xyz) {
		super(xyz[0], xyz[1], xyz[2]);
	}

	public ScanPoint(Tuple3d point) {
		super(point);
	}
}
