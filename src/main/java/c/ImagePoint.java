package c;

import geometry.Point2;

/** A point in the pixels of an image. */
public class ImagePoint extends Point2 {

	/**
	 * Coordinates are doubles, so a point may lie within a pixel.
	 */
	public ImagePoint(double x, double y) {
		super(x, y);
	}
}
