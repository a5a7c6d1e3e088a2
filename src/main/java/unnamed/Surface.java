package unnamed;

/** A surface that points are measured against. */
public interface Surface {

	/** Whether the surface is defined. */
	boolean isValid();

	/** The distance of the point from the surface, positive on the side its normal points to. */
	double signedDistance(double x, double y, double z);
}
