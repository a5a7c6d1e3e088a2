package unnamed;

import java.nio.file.Path;
import java.nio.file.Paths;

import geometry.Point3;
import geometry.Transform2;
import geometry.Transform;
import geometry.Vector3d;
import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/** The options of the document that shapes, dialogs and connections work in. */
public class ConnectOptions implements ExportKey, CoordinateContext, GeometryFactory, Document {

	private final Layout layout = new Layout();

	/** Maps the document's coordinates to the user's; an identity until set. */
	private final Transform userTransform = new Transform();
	private String fileName = "export";
	private Workspace workspace;
	private Document2 activeDocument;
	private EntryHandler handler;

	/** Where changes of the project's bookmarks are announced. */
	public ScaleBounds getScaleBounds() {
		Bookmark bookmark = getBookmark();
		// Null when no document is active or it has no bookmark.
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
		// Clears the same Layout, so references taken from getLayout stay current.
		layout.clear();
	}

	public void setUserTransform(Matrix4d transform) {
		userTransform.set(transform);
	}

	/** The point in the user's coordinates when toUser is set, else back in the document's. */
	public Point3 convertPoint(Tuple3d point, boolean toUser) {
		Point3 result = new Point3(point);
		transformFor(toUser).transform(result);
		return result;
	}

	/** The direction in the user's coordinates when toUser is set, else back in the document's. */
	public Vector3d convertVector(Tuple3f vector, boolean toUser) {
		Vector3d result = new Vector3d(vector);
		transformFor(toUser).transform(result);
		return result;
	}

	private Transform transformFor(boolean toUser) {
		Transform t = new Transform(userTransform);
		// toUser false gives the inverse, from the user's coordinates back to the document's.
		if (!toUser) {
			t.invert();
		}
		return t;
	}

	/** The name that exports of the document are offered under. */
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/** The transform into the user's coordinates, or back from them where inverse. */
	@Override
	public Transform getTransform(boolean inverse) {
		// Here the flag is the other way round: getTransform(true) is the inverse, like
		// transformFor(false).
		Transform t = new Transform(userTransform);
		if (inverse)
			t.invert();
		return t;
	}

	/** The transform into the user's coordinates, or back from them where toUser is not set. */
	public static Transform getBaseTransform(ConnectOptions options, boolean toUser) {
		return options.getTransform(!toUser);
	}

	public Vector3 convertPoint(float x, float y, float z, boolean toUser) {
		Point3 point = convertPoint(new Point3(x, y, z), toUser);
		return new Vector3(point.x, point.y, point.z);
	}

	public Vector3 convertVector(Vector3 vector, boolean toUser) {
		Vector3 result = new Vector3(vector.x, vector.y, vector.z);
		transformFor(toUser).transform(result);
		return result;
	}

	/** The folder that exports for these options go to, or null before the application's paths are set up. */
	public Path getBasePath() {
		AppPaths paths = AppPaths.getInstance();
		return paths == null ? null : paths.getPath(this);
	}

	/** The folder offered where no export folder is set: the user's home. */
	public Path getDefaultPath() {
		return PathUtil.defaultPath;
	}

	/** The site of the project: the one opened from its folder. */
	@Override
	public Criteria getCriteria() {
		return AppContext4.current();
	}

	/** The folder of the document: the session's project folder. */
	public Path getDirectory() {
		return AppSession.getInstance().getProjectDir();
	}

	@Override
	public Point3 toExportPoint(Tuple3d point, boolean toExport) {
		// toExport set means into the user's coordinates.
		return convertPoint(point, toExport);
	}

	@Override
	public Vector3d toExportVector(Tuple3f vector, boolean toExport) {
		return convertVector(vector, toExport);
	}

	/** The point in the user's coordinates, or back where toUser is not set. */
	public Point3 transformPoint(Tuple3f point, boolean toUser) {
		return convertPoint(new Point3(point), toUser);
	}

	public Vector3d transformVector(Tuple3f vector, boolean toUser) {
		return convertVector(vector, toUser);
	}

	/** Moves the point into the user's coordinates, or back where toUser is not set. */
	public void transformInPlace(Point3 point, boolean toUser) {
		// convertPoint returns a new point, so the point is set only once the result is complete.
		point.set(convertPoint(point, toUser));
	}

	@Override
	public String getName() {
		// The export file name is the document's name too, so setFileName renames it.
		return fileName;
	}

	/** The user's axes in the document. */
	@Override
	public AxisFrame getAxisFrame() {
		// Built from the inverse, the transform from the user's coordinates back to the
		// document's.
		return new AxisFrame(new Transform2(getTransform(true)));
	}

	@Override
	public boolean hasTransform() {
		Transform identity = new Transform();
		// A transform within 1e-12 of the identity counts as none.
		return !userTransform.epsilonEquals(identity, 1e-12);
	}

	@Override
	public Transform getPlaneTransform(boolean inverse) {
		// The flag is reversed against getTransform: getPlaneTransform(false) gives the inverse.
		return getTransform(!inverse);
	}

	/** The workspace the document is open in; null where it is open in none. */
	public Workspace getWorkspace() {
		return workspace;
	}

	public void setWorkspace(Workspace workspace) {
		this.workspace = workspace;
	}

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
		Point3 point = convertPoint(new Point3(x, y, z), true);
		// The result is divided by units.toMetres(1); for example, where that is 0.3048, 3.048
		// becomes 10.
		double metres = units.toMetres(1);
		return new Vector3(point.x / metres, point.y / metres, point.z / metres);
	}

	/** The point in the document's coordinates, from the user's where fromUser is set, else the other way. */
	public Vector3 toPoint(double x, double y, double z, boolean fromUser) {
		// Negated because convertPoint's flag means towards the user.
		Point3 point = convertPoint(new Point3(x, y, z), !fromUser);
		return new Vector3(point.x, point.y, point.z);
	}

	/** The database the document's records are kept in: the setting "database", else one in the data folder. */
	public String getDatabase() {
		AppSession session = AppSession.getInstance();
		// The default path is built first, so a null data folder fails even where "database" is
		// set.
		return session.getSetting("database", Paths.get(session.getDataDirectory(), "database").toString());
	}

	/** What takes the entries read for the document in place of the loader; null where the loader adds them. */
	public EntryHandler getHandler() {
		return handler;
	}
}
