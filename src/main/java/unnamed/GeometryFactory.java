package unnamed;

import c.ScanPoint;
import c.ScanTransform;
import geometry.Point3;
import geometry.Transform;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** A coordinate system that shapes are built in: its name and its axes. */
public interface GeometryFactory {

	String getName();

	AxisFrame getAxisFrame();

	/** Whether the system's axes differ from the document's. */
	default boolean hasTransform() {
		// Any axis frame counts as a transform, whatever its matrix.
		return getAxisFrame() != null;
	}

	/** The matrix from the system's coordinates into the document's; the other way where inverse. */
	default Transform getPlaneTransform(boolean inverse) {
		Transform t = getAxisFrame() != null ? getAxisFrame().getMatrix() : new Transform();
		if (inverse)
			t.invert();
		return t;
	}

	/** The document point in the system's coordinates; unchanged where there is no system. */
	static Point3 toPlane(Tuple3d point, GeometryFactory system) {
		// The transform works on this new point, so the argument is left as it is.
		Point3 p = new Point3(point);
		if (system != null && system.hasTransform())
			system.getPlaneTransform(true).transform(p);
		return p;
	}

	/** The point of the system's coordinates in the document; unchanged where there is no system. */
	static Point3 toWorld(Tuple3f point, GeometryFactory system) {
		Point3 p = new Point3(point);
		if (system != null && system.hasTransform())
			system.getPlaneTransform(false).transform(p);
		return p;
	}

	/** The transform of the system's coordinates into the document's, or back where inverse, after base where given. */
	static ScanTransform create(ScanTransform base, GeometryFactory system, boolean inverse) {
		ScanTransform result = new ScanTransform();
		// Without a system that has a transform, the result starts as a fresh ScanTransform before
		// base is multiplied in.
		if (system != null && system.hasTransform())
			result.set(system.getPlaneTransform(inverse));
		if (base != null)
			result.mul(base);
		return result;
	}

	/** The document point in the user's coordinates of the options (the current ones where null), then of the system where given. */
	static ScanPoint convert(ScanPoint point, GeometryFactory system, ConnectOptions options) {
		ConnectOptions o = options != null ? options : AppContext4.getOptions();
		ScanPoint result = new ScanPoint(o.convertPoint(point, true));
		// The options are applied first, then the system; convertInverse undoes them in the
		// reverse order.
		return system != null ? new ScanPoint(toPlane(result, system)) : result;
	}

	/** The point of the user's coordinates back in the document: the inverse of convert. */
	static ScanPoint convertInverse(ScanPoint point, GeometryFactory system, ConnectOptions options) {
		ConnectOptions o = options != null ? options : AppContext4.getOptions();
		ScanPoint inSystem = new ScanPoint(point);
		// The system is undone first, then the options with false, mirroring convert.
		if (system != null && system.hasTransform())
			system.getPlaneTransform(false).transform(inSystem);
		return new ScanPoint(o.convertPoint(inSystem, false));
	}
}
