package unnamed;

import java.util.ArrayList;
import java.util.List;

import geom.Direction3;
import geometry.Direction;
import geometry.Point3;
import geometry.Point3f;
import geometry.Quaternion;
import geometry.Transform2;
import geometry.Transform;
import geometry.Vector3d;
import geometry.Vector3f;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * A frame in space: an origin and three axes. The first axis is the frame's axis, the second its
 * normal, the third, their cross product, the normal of the frame's plane.
 */
public class AxisFrame {

	/**
	 * A new frame is the identity: origin at zero, axes along global x, y and z.
	 */
	private final Point3 origin = new Point3();
	private final Vector3d xAxis = new Vector3d(1, 0, 0);
	private final Vector3d yAxis = new Vector3d(0, 1, 0);
	private final Vector3d zAxis = new Vector3d(0, 0, 1);

	private String name;

	public AxisFrame() {
	}

	public AxisFrame(AxisFrame other) {
		copyFrom(other);
	}

	/**
	 * Copies into this frame's own vectors; the name is not copied.
	 */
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
			// Removes the projection of the second axis on the first, (y·x / |x|²)·x. With x =
			// (2,0,0) and y = (1,1,0) the part along is (1,0,0) and y becomes (0,1,0).
			along.scale(yAxis.dot(xAxis) / xAxis.lengthSquared());
			yAxis.sub(along);
		}
		if (normalize) {
			yAxis.normalize();
		}
		// The third axis is x × y, so the frame is right-handed; without orthogonalize the first
		// two axes need not be perpendicular.
		zAxis.cross(xAxis, yAxis);
		if (normalize) {
			zAxis.normalize();
		}
	}

	public void setAxes(Tuple3f axis, Tuple3f normal, boolean normalize, boolean orthogonalize) {
		setAxes(new Vector3d(axis), new Vector3d(normal), normalize, orthogonalize);
	}

	/**
	 * Turns the frame to look along the direction, its third axis, with up as its second; the first is their cross
	 * product. Normalize and orthogonalize work as in setAxes.
	 */
	public void orient(Tuple3d direction, Tuple3d up, boolean normalize, boolean orthogonalize) {
		zAxis.set(direction);
		yAxis.set(up);
		if (normalize) {
			zAxis.normalize();
		}
		if (orthogonalize) {
			Vector3d along = new Vector3d(zAxis);
			along.scale(yAxis.dot(zAxis) / zAxis.lengthSquared());
			yAxis.sub(along);
		}
		if (normalize) {
			yAxis.normalize();
		}
		// The first axis is y × z, which keeps x, y and z right-handed as in setAxes.
		xAxis.cross(yAxis, zAxis);
		if (normalize) {
			xAxis.normalize();
		}
	}

	/** The global point of the frame coordinates, as toGlobal. */
	public Point3 pointAt(double x, double y, double z) {
		return toGlobal(x, y, z);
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
		// Dividing by the axis length gives a true distance even where the third axis is not of
		// length one.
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

	/** The frame of the matrix: its translation the origin, its columns the axes. */
	public AxisFrame(Matrix4f matrix) {
		// Column j of the upper 3×3 is axis j and the last column the origin, the same layout
		// getMatrix writes.
		origin.set(matrix.m03, matrix.m13, matrix.m23);
		xAxis.set(matrix.m00, matrix.m10, matrix.m20);
		yAxis.set(matrix.m01, matrix.m11, matrix.m21);
		zAxis.set(matrix.m02, matrix.m12, matrix.m22);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Direction3 getAxisX() {
		return new Direction3(xAxis);
	}

	public Direction3 getAxisY() {
		return new Direction3(yAxis);
	}

	public Direction3 getAxisZ() {
		return new Direction3(zAxis);
	}

	public Point3 getCenter() {
		return getOrigin();
	}

	public Point3f getCenterPoint() {
		return new Point3f(origin);
	}

	/** The frame as a matrix from its coordinates into global ones. */
	public Transform getMatrix() {
		// Row by row: the columns are the three axes and the fourth column is the origin, as read
		// by the Matrix4f constructor.
		return new Transform(new double[] { xAxis.x, yAxis.x, zAxis.x, origin.x, xAxis.y, yAxis.y, zAxis.y,
				origin.y, xAxis.z, yAxis.z, zAxis.z, origin.z, 0, 0, 0, 1 });
	}

	/** The frame as a single precision matrix, as frames are saved. */
	public Transform2 getRecord() {
		return new Transform2(getMatrix());
	}

	/** The rotation part of the frame: its axes as the columns. */
	public Quaternion getRotation() {
		Quaternion rotation = new Quaternion();
		getMatrix().getRotationScale(rotation);
		return rotation;
	}

	/** The global point of the frame coordinates. */
	public Point3 toGlobal(double x, double y, double z) {
		// origin + x·X + y·Y + z·Z with the axes as they are, so a longer axis stretches its
		// coordinate.
		return new Point3(origin.x + x * xAxis.x + y * yAxis.x + z * zAxis.x, origin.y + x * xAxis.y + y * yAxis.y
				+ z * zAxis.y, origin.z + x * xAxis.z + y * yAxis.z + z * zAxis.z);
	}

	/** The global direction in the frame's axes. */
	public Vector3d toLocal(double x, double y, double z) {
		// Each component is the projection on one axis divided by that axis's squared length; this
		// undoes toGlobal's axis part only where the axes are mutually perpendicular.
		return new Vector3d((x * xAxis.x + y * xAxis.y + z * xAxis.z) / xAxis.lengthSquared(),
				(x * yAxis.x + y * yAxis.y + z * yAxis.z) / yAxis.lengthSquared(),
				(x * zAxis.x + y * zAxis.y + z * zAxis.z) / zAxis.lengthSquared());
	}

	/** Turns the frame so that its third axis runs along the direction; the first two stand across it. */
	public void setDirection(Direction direction, boolean keepFirstAxis) {
		Vector3d z = new Vector3d(direction.getX(), direction.getY(), direction.getZ());
		z.normalize();
		// Without keepFirstAxis the start is global z, or global x where the direction is within
		// about 26 degrees of z (|z.z| ≥ 0.9).
		Vector3d x = keepFirstAxis ? new Vector3d(xAxis) : new Vector3d(Math.abs(z.z) < 0.9 ? 0 : 1, 0, Math.abs(z.z) < 0.9 ? 1 : 0);
		// Removes the part along the direction, x − (x·z)·z, with z already of length one.
		x.scaleAdd(-x.dot(z), z, x);
		// A kept first axis parallel to the direction leaves almost nothing; then global x, or y
		// where the direction is near x, is used instead.
		if (x.lengthSquared() < 1e-12) {
			x.set(Math.abs(z.x) < 0.9 ? 1 : 0, Math.abs(z.x) < 0.9 ? 0 : 1, 0);
			x.scaleAdd(-x.dot(z), z, x);
		}
		x.normalize();
		zAxis.set(z);
		xAxis.set(x);
		// z × x with z and x of length one and perpendicular gives a unit second axis and a
		// right-handed frame.
		yAxis.cross(zAxis, xAxis);
	}

	/** The direction of the frame: its third axis. */
	public Vector3d getDirection() {
		return new Vector3d(zAxis);
	}

	/** The global point of the frame coordinates, as toGlobal. */
	public Point3 toWorld(double x, double y, double z) {
		return toGlobal(x, y, z);
	}

	public double worldX(double x, double y, double z) {
		return toGlobal(x, y, z).x;
	}

	public double worldY(double x, double y, double z) {
		return toGlobal(x, y, z).y;
	}

	public double worldZ(double x, double y, double z) {
		return toGlobal(x, y, z).z;
	}

	/** The frame coordinate of the global point along the third axis. */
	public double projectAxis(double x, double y, double z) {
		// The origin is subtracted first, then the offset is projected as in toLocal.
		return toLocal(x - origin.x, y - origin.y, z - origin.z).z;
	}

	public double localX(Tuple3d p) {
		return localX(p.x, p.y, p.z);
	}

	public double localY(Tuple3d p) {
		return localY(p.x, p.y, p.z);
	}

	public double localZ(Tuple3d p) {
		return projectAxis(p.x, p.y, p.z);
	}

	/** The frame coordinates of the global point. */
	public Point3f toLocal(Tuple3f p) {
		return new Point3f(toLocal(p.x - origin.x, p.y - origin.y, p.z - origin.z));
	}

	/** The frame coordinates of the global point along the first axis. */
	public double localX(double x, double y, double z) {
		return toLocal(x - origin.x, y - origin.y, z - origin.z).x;
	}

	public double localY(double x, double y, double z) {
		return toLocal(x - origin.x, y - origin.y, z - origin.z).y;
	}

	/** The corners of the rectangle of the sizes about the frame point (x, y, z) in the first two axes. */
	public List<Point3f> rectangle(double x, double y, double z, double width, double height) {
		List<Point3f> corners = new ArrayList<>(4);
		// Corners in order (−,−), (+,−), (+,+), (−,+): counter-clockwise seen from the side the
		// third axis points to.
		corners.add(new Point3f(toGlobal(x - width / 2, y - height / 2, z)));
		corners.add(new Point3f(toGlobal(x + width / 2, y - height / 2, z)));
		corners.add(new Point3f(toGlobal(x + width / 2, y + height / 2, z)));
		corners.add(new Point3f(toGlobal(x - width / 2, y + height / 2, z)));
		return corners;
	}

	public void moveOrigin(Tuple3d point) {
		origin.set(point);
	}

	public void translate(Tuple3d offset) {
		origin.add(offset);
	}

	/** The global offset of the frame coordinates as a direction. */
	public Vector3d scale(double x, double y, double z) {
		Point3 p = toGlobal(x, y, z);
		p.sub(origin);
		return new Vector3d(p);
	}

	/** Turns the frame round its second axis: the first and the third axis point the other way. */
	public void mirror() {
		// Negating two axes keeps the frame right-handed; the origin does not move.
		xAxis.negate();
		zAxis.negate();
	}

	/** A copy moved from the point to the target. */
	public AxisFrame align(Tuple3d from, Tuple3d to) {
		// This frame is left unchanged; the copy has no name and its origin moves by to − from.
		AxisFrame aligned = new AxisFrame(this);
		aligned.origin.add(new Vector3d(to.x - from.x, to.y - from.y, to.z - from.z));
		return aligned;
	}

	/** The length of the axis by number, 0 to 2. */
	public double measure(int axis) {
		// Any number other than 0 or 1 gives the third axis.
		return (axis == 0 ? xAxis : axis == 1 ? yAxis : zAxis).length();
	}

	public void setCenter(Tuple3f point) {
		setOrigin(point);
	}

	public void setFrame(AxisFrame other) {
		copyFrom(other);
	}

	/** The frame as a single precision matrix from its coordinates into global ones. */
	public Transform2 toTransform() {
		return getRecord();
	}

	/** The signed distance of the point from the origin along the frame's normal, its second axis. */
	public double getDistance(double x, double y, double z) {
		// Dividing by the length of the second axis gives a true distance for axes of any length.
		return ((x - origin.x) * yAxis.x + (y - origin.y) * yAxis.y + (z - origin.z) * yAxis.z) / yAxis.length();
	}

	/**
	 * Where the ray meets the rectangle about the origin in the plane of the first two axes, length along the first
	 * and height along the second; null where it misses, or where forwardOnly and the rectangle lies behind the start.
	 */
	public HitRecord pick(Point3 start, Vector3d direction, boolean forwardOnly, double length, float height) {
		// A ray parallel to the plane has no single hit.
		double denom = direction.dot(zAxis);
		if (denom == 0)
			return null;
		// t = −d·|z| / (direction·z), with d the signed distance of the start from the plane; the
		// hit is start + t·direction.
		double t = -distanceTo(start) * zAxis.length() / denom;
		if (forwardOnly && t < 0)
			return null;
		Point3 hit = new Point3(start);
		hit.scaleAdd(t, direction, start);
		double u = coordinateOf(hit), v = getDistance(hit.x, hit.y, hit.z);
		// The bounds are about the origin: u within length/2 along the first axis, v within
		// |height|/2 along the second.
		if (Math.abs(u) > length / 2 || Math.abs(v) > Math.abs(height) / 2)
			return null;
		// The distance is |t|·|direction|, so a hit behind the start, allowed without forwardOnly,
		// still has a positive distance.
		return new HitRecord(hit, Math.abs(t) * direction.length(), getZAxisVector());
	}
}
