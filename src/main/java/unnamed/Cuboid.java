package unnamed;

import java.awt.Color;
import java.util.List;

import geometry.Point3;
import geometry.Transform;
import org.jogamp.vecmath.Vector3d;

/** A box placed in a frame, given by two opposite corners in the frame's coordinates: depth, width, height. */
public class Cuboid extends ShapeBase {

	private AxisFrame frame = new AxisFrame();
	/**
	 * Corners in frame coordinates; setCorners always keeps x0 <= x1, y0 <= y1 and z0 <= z1.
	 */
	private double x0, y0, z0, x1, y1, z1;
	/**
	 * All six faces are drawn until setFaces says otherwise.
	 */
	private boolean[] faces = { true, true, true, true, true, true };

	public Cuboid() {
	}

	public Cuboid(AppContext2 application, ConnectOptions options) {
		super(application, options);
	}

	/** A box of the sizes about the frame's origin, with its name, layer and material. */
	public static Cuboid create(AxisFrame frame, ConnectOptions options, double depth, double width, double height,
			String name, int layer, boolean locked, boolean notify, String materialName, Color materialColor,
			PropertyMap materialOptions) {
		Cuboid cuboid = new Cuboid(null, options);
		// Centred on the frame's origin: a depth of 2 spans x from -1 to 1.
		cuboid.setCorners(frame, -depth / 2, -width / 2, -height / 2, depth / 2, width / 2, height / 2);
		cuboid.setName(name, notify);
		cuboid.setLayer(layer, notify);
		cuboid.setReadOnly(locked);
		cuboid.setMaterial(null, null, materialName, materialColor, materialOptions, notify);
		return cuboid;
	}

	public void setCorners(AxisFrame frame, double x0, double y0, double z0, double x1, double y1, double z1) {
		this.frame = new AxisFrame(frame);
		// The corners may come in any order; min and max sort them, so sizes are never negative.
		this.x0 = Math.min(x0, x1);
		this.y0 = Math.min(y0, y1);
		this.z0 = Math.min(z0, z1);
		this.x1 = Math.max(x0, x1);
		this.y1 = Math.max(y0, y1);
		this.z1 = Math.max(z0, z1);
		initialized = true;
		update();
	}

	/** The faces drawn: -x, +x, -y, +y, -z, +z. */
	public void setFaces(boolean[] faces) {
		// Cloned so that later changes to the caller's array do not reach the box.
		this.faces = faces.clone();
		update();
	}

	public AxisFrame getFrame() {
		return new AxisFrame(frame);
	}

	/** The size along the first axis, in metres; in shape units where scaled. */
	public double getDepth(boolean scaled) {
		return (x1 - x0) / (scaled ? getUnitScale() : 1);
	}

	public double getWidth(boolean scaled) {
		return (y1 - y0) / (scaled ? getUnitScale() : 1);
	}

	public double getHeight(boolean scaled) {
		return (z1 - z0) / (scaled ? getUnitScale() : 1);
	}

	@Override
	public boolean isValid() {
		// A flat box, with any size of zero, is not valid.
		return super.isValid() && x1 > x0 && y1 > y0 && z1 > z0;
	}

	@Override
	public SolidBody getTransformBody() {
		Transform t = frame.getMatrix();
		Transform box = new Transform();
		// A box from -1 to 1 on each axis is scaled to the half sizes and moved to the centre,
		// then the frame's matrix is applied; x from 0 to 4 gives scale 2 at centre 2.
		box.setTranslation(new Vector3d((x0 + x1) / 2, (y0 + y1) / 2, (z0 + z1) / 2));
		box.m00 = (x1 - x0) / 2;
		box.m11 = (y1 - y0) / 2;
		box.m22 = (z1 - z0) / 2;
		t.mul(box);
		SolidBody body = BodyFactory.create(SolidBody.BOX);
		body.setTransform(t);
		body.setFaces(faces);
		return body;
	}

	@Override
	public double computeVolumeRaw() {
		return getDepth(false) * getWidth(false) * getHeight(false);
	}

	/** The triangles of the box's surface, three points each. */
	public List<Point3> getSurfaceData() {
		// Null, not an empty list, for a box that is not valid.
		return isValid() ? getBody().triangles() : null;
	}
}
