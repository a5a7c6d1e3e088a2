package unnamed;

import geometry.Transform;

/** A system that coordinates are given in: its name and the transform from it into the document's coordinates. */
public interface CoordinateSystem {

	/**
	 * The name of the system that coordinates are given in.
	 */
	String getName();

	/** The transform of points given in this system into the document's coordinates. */
	Transform getTransform();
}
