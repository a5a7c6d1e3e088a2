package geometry;

/** A point given by three coordinates, as the vecmath tuples give them. */
public interface PointTuple {

	/**
	 * Floats, so the vecmath Point3f meets this with its own getters.
	 */
	float getX();

	float getY();

	float getZ();
}
