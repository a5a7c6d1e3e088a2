package unnamed;

import java.util.ArrayList;
import java.util.List;

import geometry.Point3f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;
import org.jogamp.vecmath.Vector3d;

/** A face of a document's body, as a column: its outline, the offset of its sides, and what it is exported in. */
public class Face extends Column {

	private final Document2 parent;
	private final List<Tuple3f> outline;
	private final boolean closed;
	private double offset;
	private ConnectOptions options;
	private final ExportKey exportKey;
	private final String description;

	public Face(Document2 parent, String name, List<Tuple3f> outline, boolean closed, double offset, ExportKey exportKey,
			String description) {
		// The column's box starts at the origin with no size and scale 1; the outline is kept
		// apart from it.
		super(0, 0, 0, 0, 0, 0, 1);
		setName(name);
		this.parent = parent;
		// The list is kept as given, so setPoints changes the caller's list too.
		this.outline = outline;
		this.closed = closed;
		this.offset = offset;
		this.exportKey = exportKey;
		this.description = description;
	}

	/** A face that a fit lays out in the document of the options: an open outline, given by setPoints. */
	public Face(Document2 parent, ConnectOptions options) {
		// Starts with an empty open outline, no offset, no export key and an empty name, for
		// setPoints to fill.
		this(parent, "", new ArrayList<>(), false, 0, null, "");
		this.options = options;
	}

	@Override
	public ConnectOptions getConnectOptions() {
		return options;
	}

	/** Takes the points as the outline and the offset of the sides from it. */
	public void setPoints(List<? extends Tuple3d> points, float offset) {
		// The old points are dropped, and each new point is stored as floats.
		outline.clear();
		for (Tuple3d point : points)
			outline.add(new Point3f(point));
		this.offset = offset;
	}

	/** The number of sides of the outline. */
	public int getSideCount() {
		// An open outline of n points has n - 1 sides and a closed one n; an empty open outline
		// has 0, not -1.
		return closed ? outline.size() : Math.max(0, outline.size() - 1);
	}

	/** The area: of the outline where it is closed (a plane polygon), else of the strip its sides' offset spans. */
	public double getArea() {
		if (closed) {
			// Newell's method: the summed normal is twice the polygon's area in any plane; the
			// unit square in z = 0 gives normal.z = 2, so area 1.
			Vector3d normal = new Vector3d();
			for (int i = 0; i < outline.size(); i++) {
				Tuple3f a = outline.get(i), b = outline.get((i + 1) % outline.size());
				normal.x += (a.y - b.y) * (a.z + b.z);
				normal.y += (a.z - b.z) * (a.x + b.x);
				normal.z += (a.x - b.x) * (a.y + b.y);
			}
			return normal.length() / 2;
		}
		double length = 0;
		for (int i = 0; i + 1 < outline.size(); i++)
			length += new Point3f(outline.get(i)).distance(new Point3f(outline.get(i + 1)));
		return length * getOffset(true);
	}

	public Document2 getParent() {
		return parent;
	}

	/** Whether the face is laid flat: all points of its outline lie in the plane z = 0. */
	public boolean isFlattened() {
		// Compared exactly with zero, so a point at z = 1e-7 counts as not flat.
		return outline.stream().allMatch(p -> p.z == 0f);
	}

	/** The points of the outline; with close, a closed outline ends with its first point again. */
	public List<Tuple3f> getOutline(boolean close) {
		// A copy, so changes to the result never reach the outline.
		List<Tuple3f> points = new ArrayList<>(outline);
		if (close && closed && !points.isEmpty()) {
			points.add(points.get(0));
		}
		return points;
	}

	public boolean isClosed() {
		return closed;
	}

	/** The offset of the face's sides; both: that of both sides together. */
	public double getOffset(boolean both) {
		// An offset of 0.5 gives 1.0 for both sides.
		return both ? 2 * offset : offset;
	}

	public ExportKey getExportKey() {
		return exportKey;
	}

	public String getDescription() {
		return description;
	}
}
