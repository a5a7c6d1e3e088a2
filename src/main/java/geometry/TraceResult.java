package geometry;

/** The angular bounds of traced paths, in radians: x and y the least azimuth and elevation, z and w the greatest. */
public class TraceResult {

	/**
	 * The constructor does not order the values: least and greatest are kept as given.
	 */
	public final double x;
	public final double y;
	public final double z;
	public final double w;

	public TraceResult(double x, double y, double z, double w) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.w = w;
	}
}
