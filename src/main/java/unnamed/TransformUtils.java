package unnamed;

import c.ScanTransform;

/** Transforms in the coordinate system that imports are placed in. */
public class TransformUtils {

	/** The transform of the coordinate system's coordinates, taken over into the document's. */
	public static ScanTransform apply(ScanTransform transform) {
		ScanTransform toDocument = GeometryFactory.create(null, AppContext4.getCoordinateSystem(), true);
		return SphericalConverter.combine(new ScanTransform[] {toDocument, transform, SphericalConverter.invert(toDocument)});
	}
}
