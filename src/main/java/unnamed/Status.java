package unnamed;

/** A reading: a value taken at a point. */
public class Status {

	/** No reading yet. */
	public static final Status UNDEFINED = new Status(null, 0, 0, 0);

	/** How a job's stage went, as reports tell it. */
	public static final Report.State ONGOING = Report.State.ONGOING;
	public static final Report.State DONE_SUCCESS = Report.State.DONE_SUCCESS;
	public static final Report.State DONE_FAIL = Report.State.DONE_FAIL;

	private final Object value;
	private final double x, y, z;

	/**
	 * The value may be null, as in UNDEFINED.
	 */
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

	/** The value as a whole number; 0 where it is not a number. */
	public int getCode() {
		// intValue truncates, so a Double of 2.7 gives 2. A null value, as in UNDEFINED, gives 0.
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}
}
