package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import geometry.Point3;
import geometry.Transform;
import geometry.Vector3d;

/**
 * A cylinder fitted to scanned points, between two end points. Its size is the diameter, which getRadius gives as
 * the fitting code reads it.
 */
public class Cylinder extends Column {

	private final ConnectOptions options;
	private final Point3 start = new Point3();
	private final Point3 end = new Point3(0, 0, 1);
	/**
	 * The full diameter, although getRadius returns it.
	 */
	private double diameter;
	private boolean fixedStart;
	private boolean fixedEnd;
	private boolean fixedAxis;
	private final PropertyMap properties = new PropertyMap();

	public Cylinder(AppContext2 application, ConnectOptions options) {
		super(0, 0, 0, 0, 0, 0, 1);
		this.options = options;
	}

	@Override
	public ConnectOptions getConnectOptions() {
		return options;
	}

	/** The document the cylinder belongs to: that of its options. */
	public Document getDocument() {
		// The options object serves as the document.
		return options;
	}

	public void setEndpoints(Point3 start, Point3 end, double diameter) {
		this.start.set(start);
		this.end.set(end);
		this.diameter = diameter;
	}

	/** Moves the start (0) or the end (1). */
	public void setEndpoint(int index, Point3 point) {
		(index == 0 ? start : end).set(point);
	}

	/** Takes the axis and diameter of the fit parameters, the ends where the given points lie across the axis. */
	public void setFitParams(double[] params, Point3 from, Point3 to) {
		Point3 origin = CylinderFitModel.pointOf(params);
		Vector3d axis = CylinderFitModel.axisOf(params);
		// Each end is the fitted origin moved along the axis by the dot product of the axis with
		// the given point's offset from it; params[4] is the diameter.
		setEndpoints(Geometry.offsetAlong(origin, axis, Geometry.dot(Geometry.difference(origin, from), axis)),
				Geometry.offsetAlong(origin, axis, Geometry.dot(Geometry.difference(origin, to), axis)), params[4]);
	}

	/** The start (0) or the end (1) point. */
	public Point3 getVertex(int index, boolean scaled) {
		// A copy, so callers cannot move the ends through it.
		return new Point3(index == 0 ? start : end);
	}

	/** The size across: the diameter. */
	public float getRadius(boolean scaled) {
		return (float) diameter;
	}

	public double getLength(boolean scaled) {
		return start.distance(end);
	}

	/** The unit direction from the start to the end. */
	public Vector3d getAxis(boolean scaled) {
		Vector3d axis = Geometry.direction(start, end);
		// Falls back to +z where Geometry.direction gives null, so the axis is always a unit
		// vector.
		return axis != null ? axis : Geometry.unitZ();
	}

	/** The distance of the point from the surface, caps included; negative inside. */
	public double signedDistance(Point3 p) {
		Vector3d axis = getAxis(false);
		double along = Geometry.dot(Geometry.difference(start, p), axis);
		// The side distance is taken with the radius, half the stored diameter.
		double radial = CylinderFitModel.surfaceDistance(p.x, p.y, p.z, start.x, start.y, start.z, start.x + axis.x,
				start.y + axis.y, start.z + axis.z, diameter / 2);
		// Positive only outside the slab between the two caps: -along before the start, along
		// minus the length past the end.
		double beyond = Math.max(-along, along - getLength(false));
		// Inside both the side and the caps: the nearer surface, as a negative distance.
		if (radial <= 0 && beyond <= 0) {
			return Math.max(radial, beyond);
		}
		// Outside, the distance combines how far the point lies past the side and past a cap; 3
		// out radially and 4 past a cap gives 5.
		return Math.hypot(Math.max(radial, 0), Math.max(beyond, 0));
	}

	@Override
	public double distance(double x, double y, double z) {
		return signedDistance(new Point3(x, y, z));
	}

	@Override
	public boolean contains(double x, double y, double z) {
		return distance(x, y, z) <= 0;
	}

	@Override
	protected SolidBody createBody() {
		// The third column is the unnormalised start-to-end difference; the two columns across it
		// are unit axes scaled by the radius.
		Vector3d axis = Geometry.difference(start, end);
		Vector3d[] across = CylinderFitModel.basis(getAxis(false));
		double r = diameter / 2;
		Transform t = new Transform(new double[] { across[0].x * r, across[1].x * r, axis.x, start.x, across[0].y * r,
				across[1].y * r, axis.y, start.y, across[0].z * r, across[1].z * r, axis.z, start.z, 0, 0, 0, 1 });
		SolidBody body = BodyFactory.create(SolidBody.CYLINDER);
		body.setTransform(t);
		return body;
	}

	/** Computes the solid again. */
	public void rebuild() {
		update();
	}

	public void refresh() {
		update();
		// Unlike rebuild, this also marks the cylinder modified.
		setModified(true);
	}

	public void setProperty(String key, Object value, boolean notify) {
		properties.put(key, value);
		// Without notify, the value is stored but the cylinder is not marked modified.
		if (notify) {
			setModified(true);
		}
	}

	public boolean isFixedStart() {
		return fixedStart;
	}

	public boolean isFixedEnd() {
		return fixedEnd;
	}

	public boolean isFixedAxis() {
		return fixedAxis;
	}

	public void setFixed(boolean start, boolean end, boolean axis) {
		fixedStart = start;
		fixedEnd = end;
		fixedAxis = axis;
	}

	/** Fits the cylinder again to the items' points that lie in it, grown by a fifth; null where none do. */
	public FitModel fitItems(List<Item> items, List<ElementFilter> filters, boolean splitEnabled, int spanDepth,
			Map<CachedItem, CachedItem> cache, int maxItems) {
		List<ItemWrapper> probes = new ArrayList<>();
		probes.add(new ItemWrapper(this, options, IsolationMode.NONE, (float) (0.2 * diameter)));
		List<SamplePoint> samples = ItemIntersector.intersect(probes, items, filters, options, maxItems, splitEnabled,
				spanDepth, null, 0, ItemFactory::new, cache);
		FitModel model = PathFitter.fitCylinder(start, end, diameter, samples, true);
		// A NaN error means the fit failed; the cylinder then keeps its shape, but the model is
		// still returned.
		if (model != null && !Double.isNaN(model.getError())) {
			// The old ends are projected onto the new axis, so the ends keep their places along
			// it.
			setFitParams(model.getParams(), start, end);
			rebuild();
		}
		return model;
	}
}
