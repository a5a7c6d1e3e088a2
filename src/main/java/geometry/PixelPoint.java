package geometry;

/** A pixel of an image: its column and row. */
public class PixelPoint {

	/**
	 * Fixed once made. Only whole pixels.
	 */
	public final int x;
	public final int y;

	public PixelPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
