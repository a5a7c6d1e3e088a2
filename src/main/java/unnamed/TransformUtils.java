package unnamed;

/** Transforms in the coordinate system that imports are placed in. */
public class TransformUtils {

	/** The transform of the coordinate system's coordinates, taken over into the document's. */
	public static c.r apply(c.r transform) {
		c.r toDocument = GeometryFactory.create(null, AppContext4.getCoordinateSystem(), true);
		return SphericalConverter.combine(new c.r[] {toDocument, transform, SphericalConverter.invert(toDocument)});
	}
}
