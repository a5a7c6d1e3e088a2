package unnamed;

/** A reading: a value taken at a point. */
public class Status {

	/** No reading yet. */
	public static final Status UNDEFINED = new Status(null, 0, 0, 0);

	private final Object value;
	private final double x, y, z;

	public Status(Object value, double x, double y, double z) {
		this.value = value;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Object getValue() {
		return value;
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
}
