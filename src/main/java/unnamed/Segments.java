package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import geometry.Point3f;
import geometry.Transform2;
import geometry.Vector3f;

/** The point lists of a shape's lines, by name. */
public class Segments {

	private final Map<String, List<Point3f>> lines = new HashMap<>();

	public void setPoints(String key, List<Point3f> points) {
		lines.put(key, points);
	}

	/** The points of the named line, moved by the transform where there is one; empty where there is no such line. */
	public List<Point3f> getPoints(String key, Transform2 transform) {
		List<Point3f> result = new ArrayList<>();
		for (Point3f p : lines.getOrDefault(key, List.of())) {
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
		if (index >= 0 && index + 1 < points.size()) {
			tangent.sub(points.get(index + 1), points.get(index));
			if (tangent.lengthSquared() > 0) {
				tangent.normalize();
			}
		}
		return tangent;
	}

	private final java.util.Map<Integer, geometry.Point3> moved = new java.util.HashMap<>();

	/** Sets the point by number, as a transform moved it. */
	public void set(int index, geometry.Point3 point) {
		moved.put(index, point);
	}

	public geometry.Point3 get(int index) {
		return moved.get(index);
	}
}
