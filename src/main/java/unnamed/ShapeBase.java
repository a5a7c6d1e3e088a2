package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import geom.FloatPoint;
import geometry.Point2;
import geometry.Point3;
import geometry.PointTuple;
import geometry.Transform2;
import geometry.Transform;
import geometry.Vector3d;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.vecmath.Vector3f;

/**
 * The base of the solid shapes drawn in the 3D views: a placement (the local matrix, whose translation is the
 * shape's location), a size in shape units, links to other items, material, layer and the handles a user drags.
 */
public abstract class ShapeBase extends Column {

	/**
	 * Shared by all shapes, so generateId never gives two shapes in this process the same id.
	 */
	private static final AtomicLong lastId = new AtomicLong();

	/** The size of the shape in its own units: the radius of round shapes. */
	protected float radius;
	protected boolean initialized;
	protected Bounds boundsLocal = new Bounds();
	protected Bounds boundsWorld = new Bounds();
	protected float boundingRadius;
	protected int clickCount;
	/** The frame that the shape's text coordinates are given in. */
	protected String referenceId;

	private AppContext2 application;
	private ConnectOptions connectOptions;
	private final Transform2 transformMatrix = new Transform2();
	private final Map<String, Object> links = new LinkedHashMap<>();
	private final List<BiConsumer<Binding, Object>> fieldListeners = new ArrayList<>();
	private PropertyMap properties = new PropertyMap();
	private String displayName = "";
	private String kind = "";
	private String note = "";
	private String materialName = "";
	private Color materialColor = Color.LIGHT_GRAY;
	private PropertyMap materialOptions = new PropertyMap();
	private List<Object> dataSources = new ArrayList<>();
	private CompositeItem parentItem;
	private Date created;
	/**
	 * -1 means no id has been assigned and getId falls back to the inherited one; any negative id
	 * does the same.
	 */
	private long assignedId = -1;
	private int layer;
	/**
	 * -1 means no handle is selected.
	 */
	private int selectedHandle = -1;
	private double diameter;
	private boolean changed, expanded, readOnly, yUp, pickable = true, editable = true;

	public ShapeBase() {
		super(0, 0, 0, 0, 0, 0, 1);
	}

	public ShapeBase(AppContext2 application, ConnectOptions connectOptions) {
		this();
		this.application = application;
		this.connectOptions = connectOptions;
	}

	public AppContext2 getApplication() {
		return application;
	}

	public ConnectOptions getConnectOptions() {
		return connectOptions;
	}

	// measures

	public Stream<Binding> getMeasures() {
		return Stream.of(RadialMeasure.values());
	}

	public Map<Binding, String> getMeasureLabels() {
		Map<Binding, String> labels = new HashMap<>();
		labels.put(RadialMeasure.RADIUS, Messages.get("Radius"));
		return labels;
	}

	public Map<Binding, String> getMeasureUnits() {
		Map<Binding, String> units = new HashMap<>();
		addUnit(RadialMeasure.RADIUS, units);
		return units;
	}

	/** Puts the unit of each key: square metres for areas, cubic metres for volumes, else metres. */
	public void addUnits(Map<Binding, String> units, Binding[] keys) {
		for (Binding key : keys)
			addUnit(key, units);
	}

	public void addUnit(Binding key, Map<Binding, String> units) {
		String name = key.toString();
		// Matched on part of the key's name, with VOLUME tested first. A name holding both VOLUME
		// and AREA gets cubic metres; any other name gets "m".
		units.put(key, name.contains("VOLUME") ? VolumeUnit.METRE3.toString()
				: name.contains("AREA") ? AreaUnit.METRE2.toString() : "m");
	}

	public FieldState fieldState(Binding key, Object value) {
		// Only the radius can be edited, and only while the shape is not read-only.
		return key == RadialMeasure.RADIUS && !isReadOnly() ? FieldState.ENABLED : FieldState.READ_ONLY;
	}

	/** The value of the measure; the radius in metres, the area of the cross section in square metres. */
	public Object getField(Binding key) {
		if (key == RadialMeasure.RADIUS)
			return Double.valueOf(getRadius(false));
		// The area of the circle, πr²: a radius of 2 m gives about 12.566 m².
		if (key == RadialMeasure.AREA)
			return Double.valueOf(Math.PI * getRadius(false) * getRadius(false));
		return null;
	}

	/** Sets the radius from a number; other measures cannot be set. */
	public boolean setField(Binding key, Object value, boolean silent) {
		if (key != RadialMeasure.RADIUS || !(value instanceof Number))
			return false;
		// The old value is read before the size changes so that listeners get the value it had.
		Object old = getField(key);
		setSize(((Number) value).doubleValue(), silent);
		// With silent the listeners are not told, but the shape is still marked changed.
		fireFieldChange(key, old, true, silent, silent);
		return true;
	}

	public void addFieldListener(BiConsumer<Binding, Object> listener) {
		fieldListeners.add(listener);
	}

	/** Tells the field listeners that the value changed from old, unless silent. */
	public void fireFieldChange(Binding key, Object old, boolean changed, boolean silent, boolean merge) {
		if (changed)
			setChanged(true);
		if (!silent)
			notifyFieldChanged(key, old);
	}

	public void notifyFieldChanged(Binding key, Object old) {
		for (BiConsumer<Binding, Object> listener : fieldListeners)
			listener.accept(key, old);
	}

	// size and placement

	/** The size in shape units, or in metres where scaled is false. */
	public float getRadius(boolean scaled) {
		// With 0.01 metres per unit, a radius of 250 units gives 2.5 m.
		return scaled ? radius : radius * getUnitScale();
	}

	/** Metres per shape unit. */
	public float getUnitScale() {
		return 1f;
	}

	/** Sets the size from metres. */
	public void setSize(double size, boolean updateLinked) {
		// The reverse of getRadius(false): 2.5 m at 0.01 metres per unit stores 250. This always
		// marks the shape changed.
		radius = (float) (size / getUnitScale());
		rebuild();
		setChanged(true);
	}

	/** Sets the size in shape units; rebuilds where asked. */
	public void resize(double size, boolean rebuild) {
		radius = (float) size;
		if (rebuild)
			rebuild();
	}

	public double getDiameter() {
		return diameter;
	}

	public void setDiameter(double diameter, boolean notify) {
		this.diameter = diameter;
		// The diameter is kept as given; the radius is half of it in the same units.
		radius = (float) (diameter / 2);
		if (notify)
			setChanged(true);
	}

	/** Sets the radius in metres; the shape is computed again. */
	public void setRadius(double radius, boolean notify) {
		// A double argument lands here, and a float lands on the ratio overload, so a float
		// literal passed in metres would be read as a ratio.
		this.radius = (float) (radius / getUnitScale());
		rebuild();
		if (notify)
			setChanged(true);
	}

	/** Places the shape's centre at the point, given in the coordinates of the options' document. */
	public boolean placeAt(Point3 point, ConnectOptions options, boolean notify) {
		if (point == null)
			return false;
		// This only marks the shape valid; the bounds stay as they were until rebuild runs.
		moveTo(GeometryFactory.toPlane(point, options));
		initialized = true;
		if (notify)
			setChanged(true);
		return true;
	}

	/** Sets the size as the part of the diameter given. */
	public void setRadius(float ratio, boolean notify) {
		// Works from the stored diameter: a ratio of 0.5 with a diameter of 4 gives a radius of 2.
		radius = (float) (diameter * ratio);
		if (notify)
			setChanged(true);
	}

	public float getScale() {
		return getRadius(true);
	}

	public Transform2 getTransformMatrix() {
		// Gives a copy, so changing it does not move the shape; use setTransformMatrix for that.
		return new Transform2(transformMatrix);
	}

	public void setTransformMatrix(Transform2 matrix) {
		transformMatrix.set(matrix);
	}

	public Transform2 getLocalMatrix() {
		return getTransformMatrix();
	}

	/** The placement in the document: the local matrix in the options' coordinates. */
	public Transform2 getWorldMatrix() {
		// The local matrix is multiplied onto the options' transform.
		Transform2 world = new Transform2(connectOptions != null ? connectOptions.getTransform(true) : new Transform());
		world.mul(transformMatrix);
		return world;
	}

	public Transform2 getInverseMatrix() {
		// Inverts the local matrix only, not the world one.
		Transform2 inverse = getTransformMatrix();
		inverse.invert();
		return inverse;
	}

	public Transform2 getOrientation() {
		return getTransformMatrix();
	}

	public FloatPoint getLocation() {
		Vector3f t = new Vector3f();
		transformMatrix.get(t);
		return new FloatPoint(t);
	}

	public void setLocation(FloatPoint location) {
		setPosition(location.x, location.y, location.z);
	}

	/** Moves the location; the field listeners are told of each coordinate that changed. */
	public void setPosition(float x, float y, float z) {
		FloatPoint old = getLocation();
		transformMatrix.setTranslation(new Vector3f(x, y, z));
		// Coordinates are indexed by CenterComponent ordinal, so its constants must stay three, in
		// x, y, z order. Listeners get the old coordinate.
		float[] before = { old.x, old.y, old.z }, after = { x, y, z };
		for (CenterComponent key : CenterComponent.values())
			if (before[key.ordinal()] != after[key.ordinal()])
				notifyFieldChanged(key, before[key.ordinal()]);
	}

	public void setCenter(PointTuple center, boolean notify) {
		setPosition(center.getX(), center.getY(), center.getZ());
		if (notify)
			setChanged(true);
	}

	public void moveTo(Point3 point) {
		setPosition((float) point.x, (float) point.y, (float) point.z);
	}

	/** Keeps the anchor where the shape was moved to: a centre anchor is the location, so the shape changed where it left the old one. */
	public void restoreAnchor(Anchor anchor, FloatPoint location) {
		// Only a centre anchor is handled; any other anchor changes nothing.
		if (anchor == Anchor.CENTER && !location.equals(getLocation()))
			setChanged(true);
	}

	public boolean isValid() {
		return initialized;
	}

	/** Computes the bounds again: the local box of the size and the world box about the location. */
	public void rebuild() {
		// The bounds are reset before the validity check, so a shape not yet placed ends up with
		// empty bounds.
		boundsLocal = new Bounds();
		boundsWorld = new Bounds();
		if (!isValid())
			return;
		// A cube of side 2r about the local origin: r = 1.5 gives -1.5 to 1.5 on each axis.
		boundsLocal.add(-radius, -radius, -radius);
		boundsLocal.add(radius, radius, radius);
		boundsWorld.include(bounds());
		reshape();
	}

	/** Computes the drawn solid again. */
	public void reshape() {
		update();
	}

	public void refresh() {
		update();
		setChanged(true);
	}

	public void updateGeometry() {
		initialized = true;
		rebuild();
	}

	/** Marks the shape as placed and computes it. */
	public void complete() {
		initialized = true;
		rebuild();
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	@Override
	protected SolidBody createBody() {
		return getTransformBody();
	}

	/** The shape's solid, placed in the document. */
	public abstract SolidBody getTransformBody();

	public SolidBody getTransform(boolean first, boolean last, double offset, int sides, double z, boolean close,
			boolean flip) {
		return getTransformBody();
	}

	public abstract double computeVolumeRaw();

	public Tool getBounds() {
		Tool tool = new Tool();
		if (isValid())
			tool.include(bounds());
		return tool;
	}

	public boolean containsPoint(double x, double y, double z) {
		// A distance of 0 counts as inside, so points on the surface are contained.
		return isValid() && distanceTo(x, y, z) <= 0;
	}

	public double distanceTo(double x, double y, double z) {
		// An invalid shape is reported as infinitely far away, so a nearest-shape search passes
		// over it.
		return isValid() ? distance(x, y, z) : Double.MAX_VALUE;
	}

	public boolean intersectsBounds(Bounds other) {
		return isValid() && bounds().intersects(other);
	}

	/** The nearest point where the ray from the origin along the direction meets the surface; null if none. */
	public Hit intersect(Point3 origin, Vector3d direction) {
		if (!isValid())
			return null;
		double t = getBody().nearestHit(origin, direction);
		// NaN means the ray misses the body.
		if (Double.isNaN(t))
			return null;
		Point3 p = new Point3(origin);
		p.scaleAdd(t, direction, origin);
		// The distance scales t by the direction's length, so the direction need not be a unit
		// vector: t = 2 with |d| = 3 gives 6.
		return new Hit(p, t * direction.length());
	}

	public RayHit intersectRay(Point3 eye, Vector3 ray) {
		Hit hit = intersect(eye, new Vector3d(ray));
		return hit == null ? null : new RayHit(hit.getPoint(), hit.getDistance());
	}

	/** The points where the vertical line through the point meets the surface. */
	public List<Point3> getIntersections(Point3 point) {
		List<Point3> points = new ArrayList<>();
		// The line runs along +z; a negative t gives a point below the given one.
		for (double t : getBody().hits(point, new Vector3d(0, 0, 1)))
			points.add(new Point3(point.x, point.y, point.z + t));
		return points;
	}

	public Column.Rendered renderWith(Node2 view, Object owner) {
		return createNode(view, owner);
	}

	/** The branch of the shape's own content; null where it has none beside its solid. */
	public BranchGroup buildBranch(Node2 page) {
		return createNode(page, this).node;
	}

	// links, material, layer

	public Object getLink(String key) {
		return links.get(key);
	}

	public void putLink(String key, Object item, boolean notify) {
		links.put(key, item);
		if (notify)
			setChanged(true);
	}

	public void removeLink(String key, boolean notify) {
		links.remove(key);
		if (notify)
			setChanged(true);
	}

	public int getLayer() {
		return layer;
	}

	public void setLayer(int layer, boolean notify) {
		this.layer = layer;
		if (notify)
			setChanged(true);
	}

	public String getMaterialName() {
		return materialName;
	}

	public Color getMaterialColor() {
		return materialColor;
	}

	public PropertyMap getMaterialOptions() {
		return materialOptions;
	}

	/** Takes the material; the list of known materials is where the name is looked up. */
	public void setMaterial(List<String> materials, Object source, String name, Color color, PropertyMap options,
			boolean notify) {
		materialName = name;
		materialColor = color;
		materialOptions = options;
		// A null colour leaves the drawn colour as it was, while getMaterialColor gives null.
		if (color != null)
			setColor(color, true, notify);
	}

	public List<Object> getDataSources() {
		return dataSources;
	}

	public void setDataSources(List<Object> dataSources) {
		this.dataSources = dataSources;
	}

	// names and state

	public int getTypeId() {
		return 0;
	}

	public int getStage() {
		return isValid() ? 2 : 0;
	}

	public String getLabel() {
		return getDisplayName();
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setName(String name, boolean notify) {
		setName(name);
		if (notify)
			setChanged(true);
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	@Override
	public long getId() {
		// An assigned id of 0 or more overrides the inherited one.
		return assignedId >= 0 ? assignedId : super.getId();
	}

	public void setId(long id, boolean notify) {
		assignedId = id;
		if (notify)
			setChanged(true);
	}

	/** A new id: the time in milliseconds, or one more than the last id given where that is not less. */
	public long generateId() {
		// Ids strictly increase even within one millisecond or when the clock goes back. With last
		// = 1000 and now = 1000 this gives 1001; with last = 900 it gives 1000.
		return lastId.accumulateAndGet(System.currentTimeMillis(), (last, now) -> Math.max(last + 1, now));
	}

	public PropertyMap getProperties() {
		return properties;
	}

	public void setProperties(PropertyMap properties, boolean copy, boolean notify) {
		// A copy separates the shape from the caller's map. Without copy the map is shared, and
		// later changes to it show up here.
		this.properties = copy ? new PropertyMap() : properties;
		if (copy)
			this.properties.putAll(properties);
		if (notify)
			setChanged(true);
	}

	public CompositeItem getParentItem() {
		return parentItem;
	}

	/** The model the shape belongs to: the root of its parent items. */
	public CompositeItem getModel() {
		// Null for a shape with no parent item.
		return parentItem != null ? parentItem.getRoot() : null;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded, boolean notify) {
		this.expanded = expanded;
	}

	public boolean isSelectable() {
		return true;
	}

	public boolean isLocked() {
		return readOnly;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isPickable() {
		return pickable;
	}

	public boolean isEditable() {
		return editable;
	}

	public boolean isYUp() {
		return yUp;
	}

	public boolean isRemovable() {
		return true;
	}

	public boolean isSolid() {
		return true;
	}

	public boolean isResizable() {
		return true;
	}

	public boolean isSplittable() {
		return false;
	}

	public boolean isPlanar() {
		return false;
	}

	public boolean isDisplayable() {
		return isVisible() && isValid();
	}

	public String getAppearanceStyle() {
		return getStyle();
	}

	public boolean isSelected(Set<Object> selection, boolean deep, boolean direct) {
		return selection != null && selection.contains(this);
	}

	/** Whether the shape is drawn highlighted: where the view's selection holds it. */
	public boolean getHighlight(Set<Object> selection) {
		return isSelected(selection, false, true);
	}

	public int getSelectedHandle() {
		return selectedHandle;
	}

	public int getHandleCount() {
		return 1;
	}

	/** The handle near the screen point: 0 for the location, -1 for none. */
	public int pickHandle(int x, int y, Node2 page, Point3 handle, double precision) {
		return HandlePicker.pick(x, y, List.of(getLocation()), null, page, precision);
	}

	/** Takes the handle near the screen point as the one the presses edit: the shape's own, else its location (0), else none (-1). */
	public void selectHandle(int x, int y, Node2 page, double precision) {
		selectedHandle = pickHandle(x, y, page, null, precision);
		// In this class both picks run the same test, so the second one only matters when a
		// subclass's pickHandle misses.
		if (selectedHandle == -1)
			selectedHandle = HandlePicker.pick(x, y, List.of(getLocation()), null, page, precision);
	}

	public FloatPoint getVertex(int n, boolean local) {
		// Only vertex 0 exists: the local origin, or the location in the parent's coordinates.
		return n == 0 ? (local ? new FloatPoint() : getLocation()) : null;
	}

	public Object getChildren() {
		// A new list of the link values in insertion order; changing it does not change the links.
		return new ArrayList<>(links.values());
	}

	// lines of text

	/** Takes the "key=value" lines of the text into the shape's properties; true where all were read. */
	public boolean applyProperties(String text) {
		if (text == null || text.isEmpty())
			return true;
		// When parsing fails, nothing is merged and the properties stay as they were.
		PropertyMap map = Lines.parse(text);
		if (map == null)
			return false;
		properties.putAll(map);
		return true;
	}

	/** Takes "key value" lines into the shape's properties and computes the shape again. */
	public void applyTextLines(List<String> lines, Session2 session) {
		for (String line : lines) {
			// Splits at the first run of spaces only, so "color light gray" gives key "color" and
			// value "light gray". Blank lines and lines with no value are skipped.
			String[] parts = line.trim().split("\\s+", 2);
			if (parts.length == 2)
				properties.put(parts[0], parts[1]);
		}
		rebuild();
	}

	public List<String> getInfoLines() {
		List<String> lines = new ArrayList<>();
		// Falls back to the display name where no name is set.
		lines.add(getName() != null ? getName() : getDisplayName());
		return lines;
	}

	public List<String> getDescriptionLines(Transform transform, String layerName, String entityType) {
		List<String> lines = new ArrayList<>();
		lines.add(layerName + " " + entityType);
		lines.add(formatPoint(getLocation(), transform, null));
		return lines;
	}

	/** The point in the transform's coordinates, with three decimals and the unit where one is given. */
	public String formatPoint(FloatPoint point, Transform transform, String unit) {
		Point3 p = new Point3(point);
		if (transform != null)
			transform.transform(p);
		String u = unit != null ? " " + unit : "";
		// The point (1, 2.5, -3) with unit "m" gives "1.000 m 2.500 m -3.000 m". The decimal mark
		// follows the default locale.
		return String.format("%.3f%s %.3f%s %.3f%s", p.x, u, p.y, u, p.z, u);
	}

	public void attach(Object glue, Session2 session) {
		// Replaces any glue attached before.
		links.put("glue", glue);
	}

	/** Takes the shape into the document once it is placed. */
	public void createItemOnPlace() {
		// The creation time is set before complete, which marks the shape valid and computes it.
		created = new Date();
		complete();
	}

	// mouse

	public boolean acceptsClick(ShapeOverlay overlay, Node2 page) {
		return true;
	}

	public void onDrag(ShapeOverlay overlay, Node2 page, Point3 point, Vector3 direction, Document4 document,
			boolean shift) {
		moveTo(GeometryFactory.toPlane(point, connectOptions));
	}

	public void onHandleDrag(ShapeOverlay overlay, Node2 page, Point3 point, int vertex, Document4 document,
			boolean shift) {
		if (vertex == 0)
			moveTo(GeometryFactory.toPlane(point, connectOptions));
	}

	public boolean onPick(String how, ShapeOverlay overlay, Node2 page, ActionEvent2 event, int x, int y, Point3 point,
			boolean shift, Document4 document) {
		// Every pick is counted, but false is returned, so the pick is not taken as handled.
		clickCount++;
		return false;
	}

	public boolean onPressAt(ShapeOverlay overlay, Node2 page, ActionEvent2 event, int x, int y, Point3 point,
			boolean shift, Document4 document) {
		return false;
	}

	public boolean onRelease(ShapeOverlay overlay, Node2 page, ActionEvent2 event, int x, int y, Point3 point,
			boolean shift, Document4 document) {
		return false;
	}

	public boolean onPressPoint(ShapeOverlay overlay, Node2 page, ActionEvent2 event, int x, int y, Point3 point,
			boolean shift, Document4 document) {
		return false;
	}

	// painting

	public void paintOverlay(Node2 page, Graphics2D g) {
		if (showBounds)
			paintBounds(page, g);
		paintGizmo(page, g);
	}

	/** Draws the edges of the shape's box in the view. */
	public void paintBounds(Node2 page, Graphics2D g) {
		Bounds b = bounds();
		if (!b.isDefined())
			return;
		double[] xs = { b.getMinX(), b.getMaxX() }, ys = { b.getMinY(), b.getMaxY() }, zs = { b.getMinZ(), b.getMaxZ() };
		g.setColor(Color.GRAY);
		// Bits 0, 1 and 2 of i choose the x, y and z end of a box corner.
		for (int i = 0; i < 8; i++)
			for (int axis = 0; axis < 3; axis++) {
				// Each edge is drawn once, from its corner with the bit clear to the one with it
				// set. Corner 0 draws three edges and corner 7 draws none, twelve in all.
				int j = i | (1 << axis);
				if (j == i)
					continue;
				Point2 a = page.toScreen(new Point3(xs[i & 1], ys[(i >> 1) & 1], zs[(i >> 2) & 1]));
				Point2 c = page.toScreen(new Point3(xs[j & 1], ys[(j >> 1) & 1], zs[(j >> 2) & 1]));
				g.drawLine((int) a.x, (int) a.y, (int) c.x, (int) c.y);
			}
	}

	/** Draws the shape's three axes from its location: red, green and blue. */
	public void paintGizmo(Node2 page, Graphics2D g) {
		if (!isValid())
			return;
		FloatPoint o = getLocation();
		Point2 origin = page.toScreen(new Point3(o));
		Color[] colors = { Color.RED, Color.GREEN, Color.BLUE };
		// At least 0.1 m, so that a shape with no size still shows its axes.
		float length = Math.max(getRadius(false), 0.1f);
		for (int axis = 0; axis < 3; axis++) {
			Point3 end = new Point3(o);
			if (axis == 0)
				end.x += length;
			else if (axis == 1)
				end.y += length;
			else
				end.z += length;
			Point2 e = page.toScreen(end);
			g.setColor(colors[axis]);
			g.drawLine((int) origin.x, (int) origin.y, (int) e.x, (int) e.y);
		}
	}

	public Settings3 splitInto(List<SplitPart> shapes, List<ElementFilter> keys, boolean asVector, int mode,
			Map<ItemRef, ItemRef> parent, int units) {
		return null;
	}
}
