package unnamed;

/** The options of the document that shapes, dialogs and connections work in. */
public class ConnectOptions implements ExportKey, CoordinateContext, GeometryFactory, Document {

	private final Layout layout = new Layout();

	/** Where changes of the project's bookmarks are announced. */
	public ScaleBounds getScaleBounds() {
		Bookmark bookmark = getBookmark();
		return bookmark != null ? bookmark.getScaleBounds() : null;
	}

	/** The bookmark of the active document. */
	@Override
	public Bookmark getBookmark() {
		return activeDocument != null ? activeDocument.getBookmark() : null;
	}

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

	/** The folder that exports for these options go to, or null before the application's paths are set up. */
	public java.nio.file.Path getBasePath() {
		AppPaths paths = AppPaths.getInstance();
		return paths == null ? null : paths.getPath(this);
	}

	/** The folder offered where no export folder is set: the user's home. */
	public java.nio.file.Path getDefaultPath() {
		return PathUtil.defaultPath;
	}

	/** The site of the project: the one opened from its folder. */
	@Override
	public Criteria getCriteria() {
		return AppContext4.current();
	}

	/** The folder of the document: the session's project folder. */
	public java.nio.file.Path getDirectory() {
		return AppSession.getInstance().getProjectDir();
	}

	@Override
	public geometry.Point3 toExportPoint(org.jogamp.vecmath.Tuple3d point, boolean toExport) {
		return convertPoint(point, toExport);
	}

	@Override
	public geometry.Vector3d toExportVector(org.jogamp.vecmath.Tuple3f vector, boolean toExport) {
		return convertVector(vector, toExport);
	}

	/** The point in the user's coordinates, or back where toUser is not set. */
	public geometry.Point3 transformPoint(org.jogamp.vecmath.Tuple3f point, boolean toUser) {
		return convertPoint(new geometry.Point3(point), toUser);
	}

	public geometry.Vector3d transformVector(org.jogamp.vecmath.Tuple3f vector, boolean toUser) {
		return convertVector(vector, toUser);
	}

	/** Moves the point into the user's coordinates, or back where toUser is not set. */
	public void transformInPlace(geometry.Point3 point, boolean toUser) {
		point.set(convertPoint(point, toUser));
	}

	@Override
	public String getName() {
		return fileName;
	}

	/** The user's axes in the document. */
	@Override
	public AxisFrame getAxisFrame() {
		return new AxisFrame(new geometry.Transform2(getTransform(true)));
	}

	@Override
	public boolean hasTransform() {
		geometry.Transform identity = new geometry.Transform();
		return !userTransform.epsilonEquals(identity, 1e-12);
	}

	@Override
	public geometry.Transform getPlaneTransform(boolean inverse) {
		return getTransform(!inverse);
	}

	private Workspace workspace;

	/** The workspace the document is open in; null where it is open in none. */
	public Workspace getWorkspace() {
		return workspace;
	}

	public void setWorkspace(Workspace workspace) {
		this.workspace = workspace;
	}

	private Document2 activeDocument;

	/** The session the options are used in: the options themselves, which hold the document being worked on. */
	public ConnectOptions getSession() {
		return this;
	}

	/** The document being worked on, or null. */
	public Document2 getActiveDocument() {
		return activeDocument;
	}

	public void setActiveDocument(Document2 activeDocument) {
		this.activeDocument = activeDocument;
	}

	/** The system that coordinates of imports and exports are given in where no other is chosen. */
	public CoordinateSystem getDefaultSystem() {
		return AppContext4.getInstance().getDefaultCoordinateSystem();
	}

	/** The document's point in the user's coordinates, in the units. */
	public Vector3 toPosition(double x, double y, double z, UnitSystem units) {
		geometry.Point3 point = convertPoint(new geometry.Point3(x, y, z), true);
		double metres = units.toMetres(1);
		return new Vector3(point.x / metres, point.y / metres, point.z / metres);
	}

	/** The point in the document's coordinates, from the user's where fromUser is set, else the other way. */
	public Vector3 toPoint(double x, double y, double z, boolean fromUser) {
		geometry.Point3 point = convertPoint(new geometry.Point3(x, y, z), !fromUser);
		return new Vector3(point.x, point.y, point.z);
	}

	/** The database the document's records are kept in: the setting "database", else one in the data folder. */
	public String getDatabase() {
		AppSession session = AppSession.getInstance();
		return session.getSetting("database", java.nio.file.Paths.get(session.getDataDirectory(), "database").toString());
	}

	private EntryHandler handler;

	/** What takes the entries read for the document in place of the loader; null where the loader adds them. */
	public EntryHandler getHandler() {
		return handler;
	}
}
