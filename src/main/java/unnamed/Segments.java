package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import geometry.Point3;
import geometry.Point3f;
import geometry.Transform2;
import geometry.Transform;
import geometry.Vector3d;
import geometry.Vector3f;

/** The point lists of a shape's lines, by name. */
public class Segments {

	/**
	 * Insertion order matters: set() edits whichever line was put first, so a HashMap here would
	 * make that choice arbitrary. Putting an existing key again keeps its place.
	 */
	private final Map<String, List<Point3f>> lines = new LinkedHashMap<>();

	public void setPoints(String key, List<Point3f> points) {
		lines.put(key, points);
	}

	/** The points of the named line, moved by the transform where there is one; empty where there is no such line. */
	public List<Point3f> getPoints(String key, Transform2 transform) {
		List<Point3f> result = new ArrayList<>();
		for (Point3f p : lines.getOrDefault(key, List.of())) {
			// Each point is copied before the transform so that the stored line is never altered
			// by a read.
			Point3f copy = new Point3f(p);
			if (transform != null) {
				transform.transform(copy);
			}
			result.add(copy);
		}
		return result;
	}

	/** The unit direction of the named line from point index to the next one, moved by the transform where there is one. */
	public Vector3f getTangent(String key, int index, Transform2 transform) {
		List<Point3f> points = getPoints(key, transform);
		Vector3f tangent = new Vector3f();
		// The last index, an out-of-range index and two equal points all give the zero vector;
		// normalize is skipped for zero length because it would divide by zero.
		if (index >= 0 && index + 1 < points.size()) {
			tangent.sub(points.get(index + 1), points.get(index));
			if (tangent.lengthSquared() > 0) {
				tangent.normalize();
			}
		}
		return tangent;
	}

	/** Sets the point by number in the shape's own line, the one set first. */
	public void set(int index, Point3 point) {
		if (lines.isEmpty())
			return;
		// Only the first line in insertion order is touched; the other lines keep their points.
		List<Point3f> line = lines.values().iterator().next();
		if (index >= 0 && index < line.size())
			line.set(index, new Point3f(point));
	}

	/** Sets the named line's point by number, moved by the transform where one is given; a null point changes nothing. */
	public void update(int index, String key, Point3f point, Transform2 transform, String label) {
		List<Point3f> line = lines.get(key);
		if (point == null || line == null || index < 0 || index >= line.size())
			return;
		Point3f p = new Point3f(point);
		if (transform != null)
			transform.transform(p);
		line.set(index, p);
	}

	/**
	 * Moves the point by number to the document point, taken into the shape's coordinates by the inverse of the world
	 * transform (of the parent's where there is none) and, unless sloped, onto the plane of the axis. A frozen or invalid
	 * shape does not move.
	 */
	public void move(int index, Point3 point, Transform2 world, Transform2 parent, boolean frozen, boolean sloped,
			boolean valid, AxisFrame axis) {
		if (frozen || !valid)
			return;
		Point3 local = new Point3(point);
		// The world transform wins where both are given; with neither, the point is taken as
		// already local.
		Transform2 transform = world != null ? world : parent;
		if (transform != null) {
			Transform inverse = new Transform(transform);
			inverse.invert();
			inverse.transform(local);
		}
		if (axis != null && !sloped) {
			Vector3d n = new Vector3d(axis.getNormal());
			Point3 o = axis.getOrigin();
			// Dividing by the squared length lets the normal be of any length. With n = (0, 0, 2)
			// and the point 3 above the origin, d = 6 / 4 = 1.5, and subtracting 1.5 n = (0, 0, 3)
			// puts it on the plane.
			double d = ((local.x - o.x) * n.x + (local.y - o.y) * n.y + (local.z - o.z) * n.z) / n.lengthSquared();
			local.scaleAdd(-d, n, local);
		}
		set(index, local);
	}

	/**
	 * Where the point of the index goes when it is dragged to the target (moved by the transform where one is given):
	 * unless sloped, the target is laid into the plane through the point across the axis, so that the line stays flat.
	 * The new points by their indices; null for an invalid line or index.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static PropertyMap solve(List<Point3f> points, int index, Point3 target, boolean sloped, boolean valid,
			Vector3f axis, Transform2 transform) {
		if (!valid || index < 0 || index >= points.size()) {
			return null;
		}
		Point3f p = new Point3f(target);
		if (transform != null) {
			transform.transform(p);
		}
		if (!sloped && axis != null && axis.lengthSquared() > 0) {
			Point3f o = points.get(index);
			// Takes out the part of the move that runs along the axis, measured from the point's
			// current place, so the new point stays in the plane through it.
			double d = Rounding.dot(Rounding.direction(o, p), axis) / axis.lengthSquared();
			p = Rounding.offset(p, axis, -d);
		}
		// The raw cast is what lets the Integer index go in as a key with the moved point as its
		// value.
		PropertyMap moved = new PropertyMap();
		((Map) moved).put(index, p);
		return moved;
	}
}
