package c;

/** A point in the pixels of an image. */
public class u extends geometry.Point2 {

	public u(double x, double y) {
		super(x, y);
	}
}
