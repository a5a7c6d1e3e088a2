package geometry;

import org.jogamp.vecmath.Point2d;

/** A point in the plane; also used as a (min, max) pair. */
public class Point2 extends Point2d {

	public Point2() {
	}

	/**
	 * Used as a pair, x holds the min and y the max.
	 */
	public Point2(double x, double y) {
		super(x, y);
	}
}
