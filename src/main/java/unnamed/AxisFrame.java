package unnamed;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

import geometry.Point3;
import geometry.Vector3d;
import geometry.Vector3f;

/**
 * A frame in space: an origin and three axes. The first axis is the frame's axis, the second its
 * normal, the third, their cross product, the normal of the frame's plane.
 */
public class AxisFrame {

	private final Point3 origin = new Point3();
	private final Vector3d xAxis = new Vector3d(1, 0, 0);
	private final Vector3d yAxis = new Vector3d(0, 1, 0);
	private final Vector3d zAxis = new Vector3d(0, 0, 1);

	public AxisFrame() {
	}

	public AxisFrame(AxisFrame other) {
		copyFrom(other);
	}

	public void copyFrom(AxisFrame other) {
		origin.set(other.origin);
		xAxis.set(other.xAxis);
		yAxis.set(other.yAxis);
		zAxis.set(other.zAxis);
	}

	public void setOrigin(Tuple3d point) {
		origin.set(point);
	}

	public void setOrigin(Tuple3f point) {
		origin.set(point);
	}

	/**
	 * Takes the first two axes; the third is their cross product. With orthogonalize the second axis
	 * loses its part along the first, with normalize all axes get length one.
	 */
	public void setAxes(Tuple3d axis, Tuple3d normal, boolean normalize, boolean orthogonalize) {
		xAxis.set(axis);
		yAxis.set(normal);
		if (normalize) {
			xAxis.normalize();
		}
		if (orthogonalize) {
			Vector3d along = new Vector3d(xAxis);
			along.scale(yAxis.dot(xAxis) / xAxis.lengthSquared());
			yAxis.sub(along);
		}
		if (normalize) {
			yAxis.normalize();
		}
		zAxis.cross(xAxis, yAxis);
		if (normalize) {
			zAxis.normalize();
		}
	}

	public void setAxes(Tuple3f axis, Tuple3f normal, boolean normalize, boolean orthogonalize) {
		setAxes(new Vector3d(axis), new Vector3d(normal), normalize, orthogonalize);
	}

	public Point3 getOrigin() {
		return new Point3(origin);
	}

	public Vector3f getOriginVector() {
		return new Vector3f(origin);
	}

	public Vector3f getAxis() {
		return new Vector3f(xAxis);
	}

	public Vector3f getNormal() {
		return new Vector3f(yAxis);
	}

	public Vector3d getPlaneNormal() {
		return new Vector3d(zAxis);
	}

	public Vector3d getXAxis() {
		return new Vector3d(xAxis);
	}

	public Vector3d getYAxis() {
		return new Vector3d(yAxis);
	}

	public Vector3d getZAxis() {
		return new Vector3d(zAxis);
	}

	public Vector3f getXAxisVector() {
		return new Vector3f(xAxis);
	}

	public Vector3f getYAxisVector() {
		return new Vector3f(yAxis);
	}

	public Vector3f getZAxisVector() {
		return new Vector3f(zAxis);
	}

	/** The signed distance of the point from the frame's plane. */
	public double distanceTo(Tuple3d point) {
		return ((point.x - origin.x) * zAxis.x + (point.y - origin.y) * zAxis.y + (point.z - origin.z) * zAxis.z)
				/ zAxis.length();
	}

	/** The coordinate of the point along the frame's axis. */
	public double coordinateOf(Tuple3d point) {
		return ((point.x - origin.x) * xAxis.x + (point.y - origin.y) * xAxis.y + (point.z - origin.z) * xAxis.z)
				/ xAxis.length();
	}

	public Vector3f xAxis() {
		return getXAxisVector();
	}

	public Vector3f yAxis() {
		return getYAxisVector();
	}

	public Vector3f zAxis() {
		return getZAxisVector();
	}

	/** The directions that moves go along: the three axes. */
	public Vector3d getDirectionA() {
		return getXAxis();
	}

	public Vector3d getDirectionB() {
		return getYAxis();
	}

	public Vector3d getDirectionC() {
		return getZAxis();
	}
}
