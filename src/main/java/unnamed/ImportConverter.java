package unnamed;

import java.nio.file.Path;

import geometry.Point3;
import geometry.Transform;

/** Works out how the coordinates of an imported file are placed in the document. */
public class ImportConverter {

	/**
	 * The transform of the file's coordinates into the document's: its lengths scaled by the unit's factor to
	 * metres, taken from the coordinate system they are given in, then from the key's coordinates into the document's.
	 */
	public static Transform createTransform(ImportSource source, Path file, CoordinateSystem system, double factor,
			ExportKey key) {
		// Combined with the key's transform first, so a point goes through the scale, then the
		// system, then the key, in the order the comment above gives.
		Transform result = key.getTransform(true);
		// Where no system is given, the scaled coordinates go straight into the key's transform.
		if (system != null)
			result.mul(system.getTransform());
		Transform scale = new Transform();
		scale.setScale(factor);
		// Applied to a point first: a factor of 0.001 makes 1500 file units 1.5 metres.
		result.mul(scale);
		return result;
	}

	/** The transform moved in the document by the origin and the offset that the coordinate dialog sets. */
	public static Transform move(Transform transform, Point3 origin, Point3 offset) {
		Transform result = Geo.buildTransform(true, new Vector3(), origin, offset, new Point3(1, 1, 1), null, null, null);
		// The move is applied after the transform, so origin and offset are in document
		// coordinates.
		result.mul(transform);
		return result;
	}
}
