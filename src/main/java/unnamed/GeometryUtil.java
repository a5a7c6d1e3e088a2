package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TriangleArray;

import geometry.Point3f;
import geometry.Vector3d;
import geometry.Vector3f;

/** Builds the scene geometry of solids. */
public class GeometryUtil {

	public static void setGeometries(Shape3D shape, List<Geometry> geometries) {
		shape.removeAllGeometries();
		for (Geometry geometry : geometries) {
			shape.addGeometry(geometry);
		}
	}

	/**
	 * The faces of the prism that the outline, less its holes, makes when it is pushed the height along its normal:
	 * face 0 the base, faces 1 to n the sides (side k between points n - k and n - k - 1), n + 1 the top. Only the
	 * faces listed are built, all where faces is null; the walls of the holes go with the base.
	 */
	public static List<Geometry> buildGeometries(List<Point3f> outline, List<PolygonPoint> holes, float height,
			List<Integer> faces) {
		List<Geometry> geometries = new ArrayList<>();
		Vector3d normal = outline != null ? Normals.of(outline) : null;
		// An outline for which Normals gives no normal yields no faces at all.
		if (normal == null) {
			return geometries;
		}
		Vector3f up = new Vector3f(normal);
		up.scale(height);
		// n counts the outline alone, so face numbers do not shift when holes are added.
		int n = outline.size();
		// The holes are joined into one loop, so a single triangulation serves the base less its
		// holes, and the top reuses it.
		List<Point3f> base = merge(outline, holes, normal);
		List<int[]> triangles = triangulate(base, normal);
		List<Point3f> tri = new ArrayList<>();
		if (faces == null || faces.contains(0)) {
			for (int[] t : triangles) {
				// The triangles are written 0, 2, 1, so the base turns against the normal and
				// faces away from the top, whose triangles keep their order.
				tri.add(base.get(t[0]));
				tri.add(base.get(t[2]));
				tri.add(base.get(t[1]));
			}
			if (holes != null) {
				for (PolygonPoint hole : holes) {
					List<Point3f> ring = hole.getPoints();
					for (int i = 0; i < ring.size(); i++) {
						addQuad(tri, ring.get(i), ring.get((i + 1) % ring.size()), up);
					}
				}
			}
			geometries.add(toArray(tri));
		}
		for (int k = 1; k <= n; k++) {
			if (faces == null || faces.contains(k)) {
				tri = new ArrayList<>();
				// floorMod wraps the first point: with n 4, side 1 runs from point 2 to 3 and side
				// 4 from point 3 to 0.
				addQuad(tri, outline.get(Math.floorMod(n - k - 1, n)), outline.get(n - k), up);
				geometries.add(toArray(tri));
			}
		}
		if (faces == null || faces.contains(n + 1)) {
			tri = new ArrayList<>();
			for (int[] t : triangles) {
				for (int i : t) {
					Point3f p = new Point3f(base.get(i));
					p.add(up);
					tri.add(p);
				}
			}
			geometries.add(toArray(tri));
		}
		return geometries;
	}

	/** The two triangles of the wall from a to b, up to the top. */
	private static void addQuad(List<Point3f> tri, Point3f a, Point3f b, Vector3f up) {
		Point3f at = new Point3f(a), bt = new Point3f(b);
		at.add(up);
		bt.add(up);
		tri.add(a);
		tri.add(b);
		tri.add(bt);
		tri.add(a);
		tri.add(bt);
		tri.add(at);
	}

	/** The triangles with their normals, each triangle's own. */
	private static Geometry toArray(List<Point3f> tri) {
		// TriangleArray needs three vertices or more, so an empty list still gets one unset
		// triangle.
		TriangleArray array = new TriangleArray(Math.max(3, tri.size()), GeometryArray.COORDINATES | GeometryArray.NORMALS);
		for (int i = 0; i + 2 < tri.size(); i += 3) {
			Vector3d n = Normals.of(tri.subList(i, i + 3));
			Vector3f normal = n != null ? new Vector3f(n) : new Vector3f(0, 1, 0);
			for (int k = 0; k < 3; k++) {
				array.setCoordinate(i + k, tri.get(i + k));
				array.setNormal(i + k, normal);
			}
		}
		return array;
	}

	/** The outline with each hole joined in from its nearest outline point, turned against the outline. */
	private static List<Point3f> merge(List<Point3f> outline, List<PolygonPoint> holes, Vector3d normal) {
		List<Point3f> merged = new ArrayList<>(outline);
		if (holes == null) {
			return merged;
		}
		for (PolygonPoint hole : holes) {
			List<Point3f> ring = hole.getPoints();
			Vector3d holeNormal = Normals.of(ring);
			if (holeNormal == null) {
				continue;
			}
			// A hole turning the same way as the outline is reversed, so the joined loop goes
			// round the hole against the outline.
			if (holeNormal.dot(normal) > 0) {
				ring = PointListUtil.reverse(ring, 0);
			}
			// merged already holds earlier holes, so a hole may be joined to a point of an earlier
			// hole.
			int nearest = 0;
			for (int i = 1; i < merged.size(); i++) {
				if (merged.get(i).distance(ring.get(0)) < merged.get(nearest).distance(ring.get(0))) {
					nearest = i;
				}
			}
			List<Point3f> bridge = new ArrayList<>(ring);
			bridge.add(ring.get(0));
			bridge.add(merged.get(nearest));
			// The bridge is inserted after the nearest point: outline A B C joined at B to hole h0
			// h1 gives A B h0 h1 h0 B C, so the seam is walked both ways.
			merged.addAll(nearest + 1, bridge);
		}
		return merged;
	}

	/** The triangles of the polygon by cutting off ears, each turning as the polygon does round the normal. */
	private static List<int[]> triangulate(List<Point3f> points, Vector3d normal) {
		List<int[]> triangles = new ArrayList<>();
		List<Integer> left = new ArrayList<>();
		for (int i = 0; i < points.size(); i++) {
			left.add(i);
		}
		while (left.size() > 3) {
			boolean cut = false;
			for (int k = 0; k < left.size() && !cut; k++) {
				int a = left.get(Math.floorMod(k - 1, left.size())), b = left.get(k), c = left.get((k + 1) % left.size());
				if (turn(points.get(a), points.get(b), points.get(c), normal) <= 0) {
					continue;
				}
				boolean empty = true;
				for (int i : left) {
					// Points equal to a corner are passed over, because the seams repeat points
					// and would otherwise block every ear there.
					if (i != a && i != b && i != c && !points.get(i).equals(points.get(a)) && !points.get(i).equals(points.get(b))
							&& !points.get(i).equals(points.get(c)) && inside(points.get(i), points.get(a), points.get(b), points.get(c), normal)) {
						empty = false;
						break;
					}
				}
				if (empty) {
					triangles.add(new int[] { a, b, c });
					left.remove(k);
					cut = true;
				}
			}
			// When no ear is left the cutting stops, so the loop always ends; the rest is fanned
			// out below.
			if (!cut) {
				break;
			}
		}
		for (int k = 1; k + 1 < left.size(); k++) {
			triangles.add(new int[] { left.get(0), left.get(k), left.get(k + 1) });
		}
		return triangles;
	}

	private static double turn(Point3f a, Point3f b, Point3f c, Vector3d normal) {
		Vector3d ab = new Vector3d(b.x - a.x, b.y - a.y, b.z - a.z), bc = new Vector3d(c.x - b.x, c.y - b.y, c.z - b.z);
		Vector3d cross = new Vector3d();
		cross.cross(ab, bc);
		// The result is positive where a, b, c turn counter-clockwise, seen from the side the
		// normal points to.
		return cross.dot(normal);
	}

	private static boolean inside(Point3f p, Point3f a, Point3f b, Point3f c, Vector3d normal) {
		// Points on an edge count as inside.
		return turn(a, b, p, normal) >= 0 && turn(b, c, p, normal) >= 0 && turn(c, a, p, normal) >= 0;
	}
}
