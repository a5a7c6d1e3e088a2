package unnamed;

/** A coordinate system that shapes are built in: its name and its axes. */
public interface GeometryFactory {

	String getName();

	AxisFrame getAxisFrame();

	/** Whether the system's axes differ from the document's. */
	default boolean hasTransform() {
		return getAxisFrame() != null;
	}

	/** The matrix from the system's coordinates into the document's; the other way where inverse. */
	default geometry.Transform getPlaneTransform(boolean inverse) {
		geometry.Transform t = getAxisFrame() != null ? getAxisFrame().getMatrix() : new geometry.Transform();
		if (inverse)
			t.invert();
		return t;
	}

	/** The document point in the system's coordinates; unchanged where there is no system. */
	static geometry.Point3 toPlane(org.jogamp.vecmath.Tuple3d point, GeometryFactory system) {
		geometry.Point3 p = new geometry.Point3(point);
		if (system != null && system.hasTransform())
			system.getPlaneTransform(true).transform(p);
		return p;
	}

	/** The point of the system's coordinates in the document; unchanged where there is no system. */
	static geometry.Point3 toWorld(org.jogamp.vecmath.Tuple3f point, GeometryFactory system) {
		geometry.Point3 p = new geometry.Point3(point);
		if (system != null && system.hasTransform())
			system.getPlaneTransform(false).transform(p);
		return p;
	}
}
