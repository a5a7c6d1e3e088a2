package unnamed;

import java.util.List;

import org.jogamp.vecmath.Tuple3f;

import geometry.Point3;
import geometry.Vector3d;

/** The plane of a polygon, measured from the polygon's centroid; flipped turns its normal round. */
public class PolygonSurface implements Surface {

	private final Point3 centroid = new Point3();
	private final Vector3d normal;

	public PolygonSurface(List<? extends Tuple3f> points, boolean flipped) {
		normal = Normals.of(points);
		if (normal != null && flipped)
			normal.negate();
		for (Tuple3f p : points) {
			centroid.x += p.x / points.size();
			centroid.y += p.y / points.size();
			centroid.z += p.z / points.size();
		}
	}

	@Override
	public boolean isValid() {
		return normal != null;
	}

	@Override
	public double signedDistance(double x, double y, double z) {
		return (x - centroid.x) * normal.x + (y - centroid.y) * normal.y + (z - centroid.z) * normal.z;
	}
}
