package geometry;

/** A position with x, y and z. */
public interface Coordinate {

	/**
	 * Positions are read in double precision.
	 */
	double getX();

	double getY();

	double getZ();
}
