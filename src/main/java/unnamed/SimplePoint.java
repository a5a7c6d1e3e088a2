/*
 * Holds a sample point whose three coordinates are fixed at construction and returned as given.
 */
package unnamed;

/** A sample point by its coordinates alone. */
public class SimplePoint implements SamplePoint {

	private final double x;
	private final double y;
	private final double z;

	public SimplePoint(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public double getX() {
		return x;
	}

	@Override
	public double getY() {
		return y;
	}

	@Override
	public double getZ() {
		return z;
	}
}
