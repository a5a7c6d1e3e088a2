package unnamed;

import geometry.Point3;
import geometry.Vector3d;
import geometry.Vector3f;

/**
 * Brings points and directions that were given in one document's coordinates (their anchor) into those of the
 * document being worked in.
 */
public class AnchorResolver {

	public static Point3 resolvePoint(Point3 point, ConnectOptions anchor, ConnectOptions options) {
		if (point == null) {
			return null;
		}
		// With no second anchor, or the same one twice, there is nothing to convert and a new
		// Point3 of the point is returned.
		if (anchor == null || options == null || anchor == options) {
			return new Point3(point);
		}
		// Out of the anchor's coordinates first, then into those of the options.
		return options.convertPoint(anchor.convertPoint(point, false), true);
	}

	public static Vector3d resolveDirection(Vector3d direction, ConnectOptions anchor, ConnectOptions options) {
		if (direction == null) {
			return null;
		}
		Vector3d resolved = new Vector3d(direction);
		if (anchor != null && options != null && anchor != options) {
			resolved = options.convertVector(new Vector3f(anchor.convertVector(new Vector3f(direction), false)), true);
		}
		// A zero vector has no direction, so it is left unnormalized.
		if (resolved.lengthSquared() > 0) {
			resolved.normalize();
		}
		return resolved;
	}
}
