package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3f;

import geometry.Point3;
import geometry.Point3f;
import geometry.Vector3d;

/**
 * The plane of a polygon: the frame of its best fitting plane, the normal turned the way the polygon runs round,
 * and the indices of its corners, the points that lie on a straight line with their neighbours or on the point
 * before them left out.
 */
public class PolygonFit {

	private final List<Integer> indices = new ArrayList<>();
	private AxisFrame frame;
	private double area;

	public PolygonFit(List<? extends Tuple3f> points, boolean robust) {
		// Fewer than three points span no plane: the fit stays invalid, with no indices.
		if (points == null || points.size() < 3) {
			return;
		}
		// The fit works on copies of the points.
		List<Point3f> copies = new ArrayList<>();
		for (Tuple3f p : points) {
			copies.add(new Point3f(p));
		}
		PlaneFit plane = PlaneFit.fit(copies, FitSettings.tolerance, robust);
		if (plane == null || plane.normal == null) {
			return;
		}
		int n = copies.size();
		for (int i = 0; i < n; i++) {
			// Neighbours wrap round: the point before index 0 is the last one, the point after the
			// last is the first.
			Point3f before = copies.get((i + n - 1) % n), point = copies.get(i), after = copies.get((i + 1) % n);
			Vector3d in = new Vector3d(point.x - before.x, point.y - before.y, point.z - before.z);
			Vector3d out = new Vector3d(after.x - point.x, after.y - point.y, after.z - point.z);
			Vector3d cross = new Vector3d();
			cross.cross(in, out);
			// A corner needs a side into it longer than MIN_SIZE and a real turn: the cross
			// product must exceed 1e-9 of the two side lengths' product, a relative test that
			// holds at any scale.
			if (in.length() > RenderOptionRegistry.MIN_SIZE && cross.length() > 1e-9 * in.length() * out.length()) {
				indices.add(i);
			}
		}
		// With under three corners the polygon is degenerate: the indices are emptied and the
		// frame stays null.
		if (indices.size() < 3) {
			indices.clear();
			return;
		}
		Vector3d normal = new Vector3d();
		Point3f first = copies.get(indices.get(0));
		// Sums the cross products of a fan from the first corner; the sum's length is twice the
		// area and its direction follows the corners' turn. For a unit square the sum has length
		// 2, so the area is 1.
		for (int k = 1; k + 1 < indices.size(); k++) {
			Point3f a = copies.get(indices.get(k)), b = copies.get(indices.get(k + 1));
			Vector3d cross = new Vector3d();
			cross.cross(new Vector3d(a.x - first.x, a.y - first.y, a.z - first.z),
					new Vector3d(b.x - first.x, b.y - first.y, b.z - first.z));
			normal.add(cross);
		}
		area = normal.length() / 2;
		Vector3d planeNormal = new Vector3d(plane.normal);
		// Turns the fitted normal to the side the corners turn round, whichever sign the fit gave.
		if (planeNormal.dot(normal) < 0) {
			planeNormal.negate();
		}
		// The first axis runs from the first corner to the second.
		Vector3d axis = new Vector3d(copies.get(indices.get(1)).x - first.x, copies.get(indices.get(1)).y - first.y,
				copies.get(indices.get(1)).z - first.z);
		frame = new AxisFrame();
		frame.setOrigin(new Point3(plane.origin));
		frame.setAxes(axis, planeNormal, true, true);
	}

	public boolean isValid() {
		return frame != null;
	}

	/** The indices of the polygon's corners in the points given. */
	public List<Integer> getIndices() {
		return indices;
	}

	/** The frame of the plane: its first axis along the polygon's first side, its second the normal. */
	public AxisFrame getFrame() {
		return frame;
	}

	/** The area that the corners enclose. */
	public double getArea() {
		return area;
	}

	/** Writes the number of points, then each point's three coordinates. */
	public static void writePoints(ByteBuffer output, List<Point3f> points) {
		// Takes 4 bytes for the count and 12 per point: 3 points need 40 bytes, which the buffer
		// must have room for.
		output.putInt(points.size());
		for (Point3f p : points) {
			output.putFloat(p.x);
			output.putFloat(p.y);
			output.putFloat(p.z);
		}
	}
}
