package unnamed;

import geometry.Point3;
import geometry.Transform;
import geometry.Vector3d;

/** A cylinder between two points, as drawn for a round contour. */
public class CylinderShape extends ShapeBase {

	private final Point3 start = new Point3(), end = new Point3(0, 0, 1);
	private boolean[] caps = { true, true };

	public CylinderShape(AppContext2 application, ConnectOptions options) {
		super(application, options);
	}

	/** Places the axis from start to end with the radius in metres. */
	public void setAxis(Point3 start, Point3 end, double radius) {
		this.start.set(start);
		this.end.set(end);
		// Stored in shape units: the metres divided by the unit scale.
		this.radius = (float) (radius / getUnitScale());
		initialized = true;
		update();
	}

	/** Which of the bottom and the top cap are drawn. */
	public void setCaps(boolean[] caps) {
		this.caps = caps.clone();
		update();
	}

	@Override
	public SolidBody getTransformBody() {
		Vector3d axis = new Vector3d();
		axis.sub(end, start);
		// u is a helper axis away from the axis: x, unless the axis lies mostly along x, then y.
		Vector3d u = new Vector3d(Math.abs(axis.x) < 0.9 * axis.length() ? 1 : 0, Math.abs(axis.x) < 0.9 * axis.length() ? 0 : 1, 0);
		Vector3d v = new Vector3d();
		v.cross(axis, u);
		// A zero-length axis leaves v, and then u, at zero rather than NaN.
		if (v.lengthSquared() > 0)
			v.normalize();
		// u is computed again so that u, v and the axis are all across one another.
		u.cross(v, axis);
		if (u.lengthSquared() > 0)
			u.normalize();
		double r = getRadius(false);
		// The third column is the full axis, so the unit body's height spans from start to end.
		Transform t = new Transform(new double[] { u.x * r, v.x * r, axis.x, start.x, u.y * r, v.y * r, axis.y, start.y,
				u.z * r, v.z * r, axis.z, start.z, 0, 0, 0, 1 });
		SolidBody body = BodyFactory.create(SolidBody.CYLINDER);
		body.setTransform(t);
		body.setFaces(caps);
		return body;
	}

	@Override
	public double computeVolumeRaw() {
		return Math.PI * getRadius(false) * getRadius(false) * start.distance(end);
	}
}
