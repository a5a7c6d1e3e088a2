package c;

import geometry.Point2;

/** A point in the pixels of an image. */
public class u extends Point2 {

	public u(double x, double y) {
		super(x, y);
	}
}
