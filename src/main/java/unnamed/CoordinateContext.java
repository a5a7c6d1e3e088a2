package unnamed;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

import geometry.Point3;
import geometry.Vector3d;

/** Turns document coordinates into those values are exported in. */
public interface CoordinateContext {

	/** The point in export coordinates, or back where toExport is not set. */
	Point3 toExportPoint(Tuple3d point, boolean toExport);

	/**
	 * The vector in export coordinates, or back where toExport is not set.
	 */
	Vector3d toExportVector(Tuple3f vector, boolean toExport);
}
