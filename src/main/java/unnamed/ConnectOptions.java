package unnamed;

/** The options of the document that shapes, dialogs and connections work in. */
public class ConnectOptions implements ExportKey {

	private final Layout layout = new Layout();

	public Layout getLayout() {
		return layout;
	}

	/** Tells the listener of the layout's root that the layout changed. */
	public void refresh() {
		layout.getRoot().fireChanged();
	}

	/** Removes all elements of the layout. */
	public void reset() {
		layout.clear();
	}

	/** Maps the document's coordinates to the user's; an identity until set. */
	private final geometry.Transform userTransform = new geometry.Transform();

	public void setUserTransform(org.jogamp.vecmath.Matrix4d transform) {
		userTransform.set(transform);
	}

	/** The point in the user's coordinates when toUser is set, else back in the document's. */
	public geometry.Point3 convertPoint(org.jogamp.vecmath.Tuple3d point, boolean toUser) {
		geometry.Point3 result = new geometry.Point3(point);
		transformFor(toUser).transform(result);
		return result;
	}

	/** The direction in the user's coordinates when toUser is set, else back in the document's. */
	public geometry.Vector3d convertVector(org.jogamp.vecmath.Tuple3f vector, boolean toUser) {
		geometry.Vector3d result = new geometry.Vector3d(vector);
		transformFor(toUser).transform(result);
		return result;
	}

	private geometry.Transform transformFor(boolean toUser) {
		geometry.Transform t = new geometry.Transform(userTransform);
		if (!toUser) {
			t.invert();
		}
		return t;
	}

	private String fileName = "export";

	/** The name that exports of the document are offered under. */
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/** The transform into the user's coordinates, or back from them where inverse. */
	@Override
	public geometry.Transform getTransform(boolean inverse) {
		geometry.Transform t = new geometry.Transform(userTransform);
		if (inverse)
			t.invert();
		return t;
	}

	/** The transform into the user's coordinates, or back from them where toUser is not set. */
	public static geometry.Transform getBaseTransform(ConnectOptions options, boolean toUser) {
		return options.getTransform(!toUser);
	}

	public Vector3 convertPoint(float x, float y, float z, boolean toUser) {
		geometry.Point3 point = convertPoint(new geometry.Point3(x, y, z), toUser);
		return new Vector3(point.x, point.y, point.z);
	}

	public Vector3 convertVector(Vector3 vector, boolean toUser) {
		Vector3 result = new Vector3(vector.x, vector.y, vector.z);
		transformFor(toUser).transform(result);
		return result;
	}
}
