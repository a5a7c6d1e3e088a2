package unnamed;

/** A point in space with the colour that an image shows in its direction. */
public class Sample {

	private final double x;
	private final double y;
	private final double z;
	/**
	 * All fields are final, so a sample never changes once made.
	 */
	private final int color;

	public Sample(double x, double y, double z, int color) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.color = color;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	/** The colour as packed RGB. */
	public int getColor() {
		return color;
	}
}
