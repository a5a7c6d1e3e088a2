package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TriangleArray;

import geometry.Point3;

/** Helpers for the geometry data of shapes. */
public class Geometries {

	/** A child entry of a shape: the item kind it stands for. */
	public static Object create(String kind) {
		return kind;
	}

	/** The list with the item added. */
	public static List<Object> append(List<Object> list, Object item) {
		List<Object> result = list != null ? list : new ArrayList<>();
		result.add(item);
		return result;
	}

	/** Gives the shape the triangles of the surface data: a list of points, three a triangle. */
	@SuppressWarnings("unchecked")
	public static void setGeometry(Shape3D shape, Object surfaceData) {
		List<Point3> points = (List<Point3>) surfaceData;
		// Fewer than three points make no triangle, and the shape then keeps whatever geometry it
		// had.
		if (points.size() < 3)
			return;
		// A triangle array takes whole triangles, so leftover points are dropped: 7 points give 6
		// vertices.
		TriangleArray array = new TriangleArray(points.size() - points.size() % 3, GeometryArray.COORDINATES);
		for (int i = 0; i < array.getVertexCount(); i++)
			array.setCoordinate(i, points.get(i));
		shape.setGeometry(array);
	}
}
