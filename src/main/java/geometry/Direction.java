package geometry;

/** A direction in space, by its three components. */
public interface Direction {

	/**
	 * Components are read in double precision.
	 */
	double getX();

	double getY();

	double getZ();
}
