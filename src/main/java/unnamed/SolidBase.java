package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

import geometry.Point2;
import geometry.Point3;
import geometry.Point3f;
import geometry.Transform2;
import geometry.Transform;
import geometry.Vector3d;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Material;
import org.jogamp.vecmath.Vector3f;

/**
 * The base of solids built on a polygon in a plane: the polygon's points (the "base" line of the segments) and holes,
 * the frame of its plane (axis: its normal the second axis), the transforms that place it in the document, its bounds,
 * values and selection; the local coordinates are in metres.
 */
public abstract class SolidBase {

	/** The name of the polygon's line among the segments. */
	protected static final String BASE = "base";

	/**
	 * Shared by all shapes: the first instance of each type id names it, and later ones leave that
	 * name.
	 */
	private static final Map<Integer, String> typeNames = new ConcurrentHashMap<>();

	protected boolean closedOutline, valid, editable, selectable, rotatable, sloped, frozen;
	protected AxisFrame axis;
	protected PolygonSurface surface;
	protected final Segments segments = new Segments();
	/** The bounds in the shape's coordinates and in the document's. */
	protected BoundingBox localBounds = new BoundingBox(), bounds = new BoundingBox();
	/** The placement is local times base; local turns the shape about the centre of its bounds. */
	protected Transform2 baseTransform = new Transform2(), localTransform = new Transform2(),
			inverseLocalTransform = new Transform2();

	private final Transform2 placement = new Transform2();
	private final Transform2 inversePlacement = new Transform2();
	private List<PolygonPoint> rings = new ArrayList<>();
	private AppContext2 app;
	private ConnectOptions options;
	private String name = "";
	private Color color = Color.LIGHT_GRAY;
	private Material material;
	private final PropertyMap attributes = new PropertyMap();
	private boolean selected, highlighted, hovered, locked, dirty, cacheValid, sceneValid, pickable = true;
	private int activeIndex = -1;
	private HitResult hitResult;
	/**
	 * A copy-on-write list, so a listener may add listeners while fireValueChanged runs through
	 * them.
	 */
	private final List<BiConsumer<ItemKey, Object>> valueListeners = new CopyOnWriteArrayList<>();

	public SolidBase() {
		// getTypeId is called here, before subclass fields are set, so an override must not read
		// them.
		typeNames.putIfAbsent(getTypeId(), getClass().getSimpleName());
	}

	public SolidBase(AppContext2 app, ConnectOptions options) {
		this();
		this.app = app;
		this.options = options;
	}

	public AppContext2 getApp() {
		return app;
	}

	/** The coordinate system of the document the shape is in: its connect options. */
	public ConnectOptions getTolerance() {
		return options;
	}

	// the polygon

	/** Takes the polygon and its holes; the plane's frame follows from the polygon. */
	public void setShape(List<Point3f> points, List<PolygonPoint> holes) {
		// Copies, so later changes to the caller's points do not move the polygon.
		List<Point3f> copies = new ArrayList<>();
		for (Point3f p : points) {
			copies.add(new Point3f(p));
		}
		segments.setPoints(BASE, copies);
		// Null holes means none.
		rings = holes != null ? new ArrayList<>(holes) : new ArrayList<>();
		PolygonFit fit = new PolygonFit(copies, false);
		// Where the fit fails, axis keeps the frame of the earlier polygon, if there was one.
		if (fit.isValid()) {
			axis = fit.getFrame();
		}
		// Fewer than three points, or no frame at all, leaves the shape invalid.
		valid = copies.size() >= 3 && axis != null;
		refreshGeometry();
	}

	/** Makes the polygon the rectangle of the sizes about the origin of the plane's frame. */
	public void setRange(double width, double depth) {
		// Without a frame the rectangle is laid in a default frame.
		AxisFrame frame = axis != null ? axis : new AxisFrame();
		List<Point3f> corners = new ArrayList<>();
		Vector3d u = frame.getXAxis(), w = frame.getZAxis();
		Point3 o = frame.getOrigin();
		double[][] signs = { { -1, -1 }, { 1, -1 }, { 1, 1 }, { -1, 1 } };
		for (double[] s : signs) {
			// With width 4 and depth 2 the corners lie 2 along the frame's x axis and 1 along its
			// z axis either side of the origin.
			corners.add(new Point3f(new Point3(o.x + s[0] * width / 2 * u.x + s[1] * depth / 2 * w.x,
					o.y + s[0] * width / 2 * u.y + s[1] * depth / 2 * w.y, o.z + s[0] * width / 2 * u.z + s[1] * depth / 2 * w.z)));
		}
		// The corners are turned round where their winding gives a normal against the frame's y
		// axis, so the polygon faces the same way as its plane.
		if (Rounding.dot(frame.getYAxis(), Normals.of(corners)) < 0) {
			corners = PointListUtil.reverse(corners, 0);
		}
		// The holes are kept.
		setShape(corners, rings);
	}

	public int getPointCount() {
		return segments.getPoints(BASE, null).size();
	}

	/** The points of the polygon, in the shape's coordinates where local, else in the document's; with the active one. */
	public PointList<Point3f> getPointList(boolean local) {
		// A null transform keeps the points local.
		return new PointList<>(segments.getPoints(BASE, local ? null : getPointTransform()), activeIndex);
	}

	/** The holes of the polygon, in the shape's coordinates where local, else in the document's. */
	public List<PolygonPoint> getPointRings(boolean local) {
		List<PolygonPoint> result = new ArrayList<>();
		for (PolygonPoint ring : rings) {
			List<Point3f> points = new ArrayList<>();
			for (Point3f p : ring.getPoints()) {
				// Each point is copied, so moving the result leaves the holes unchanged.
				Point3f copy = new Point3f(p);
				if (!local) {
					getPointTransform().transform(copy);
				}
				points.add(copy);
			}
			result.add(new PolygonPoint(points));
		}
		return result;
	}

	public abstract List<Point3f> getOutlinePoints(int index, boolean local);

	public abstract Point3f getPoint(int index, boolean local);

	/** The point by number in the document. */
	public Point3f getVertex(int index) {
		return getPoint(index, false);
	}

	public abstract Point3f[] getEdgeEnds(int index, boolean local);

	/** The points moved by the frame where there is one. */
	public static List<Point3> getEdgePoints(List<Point3f> points, Transform frame) {
		// Null in, null out; without a frame the points are only widened to double precision.
		if (points == null) {
			return null;
		}
		List<Point3> result = new ArrayList<>();
		for (Point3f p : points) {
			Point3 q = new Point3(p);
			if (frame != null) {
				frame.transform(q);
			}
			result.add(q);
		}
		return result;
	}

	public abstract List<Point2> getPlanPoints();

	/** The extent of the polygon along the first axis of its plane, in metres unless local. */
	public double getWidth(boolean local) {
		// With no frame the width is 0.
		return extent(axis != null ? axis.getXAxis() : null) * (local ? 1 : getUnitScale());
	}

	/** The extent of the polygon across the first axis in its plane, in metres unless local. */
	public double getDepth(boolean local) {
		return extent(axis != null ? axis.getPlaneNormal() : null) * (local ? 1 : getUnitScale());
	}

	private double extent(Vector3d direction) {
		if (direction == null) {
			return 0;
		}
		// The spread of the points' projections: at 0, 2 and 5 it is 5. No point or one point
		// gives 0, since max then does not exceed min.
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		for (Point3f p : getPointList(true)) {
			double c = Rounding.dot(direction, p);
			min = Math.min(min, c);
			max = Math.max(max, c);
		}
		return max > min ? max - min : 0;
	}

	/** Metres per shape unit: shapes are kept in metres. */
	public float getUnitScale() {
		return 1f;
	}

	// building

	public abstract void refreshGeometry();

	/** Marks the shape to be built and drawn again. */
	public void invalidate() {
		// Sets all three flags, so isReady is false until the shape is built again.
		dirty = true;
		clearCache();
		sceneValid = false;
	}

	/** Forgets what was built from the points: the bounds and the surface. */
	public void clearCache() {
		cacheValid = false;
		// Fresh empty bounds, so intersects(Bounds) is false until they are computed again.
		localBounds = new BoundingBox();
		bounds = new BoundingBox();
	}

	public abstract void rebuild();

	/** Ends a build: the surface of the polygon is made again. */
	public void finishBuild() {
		List<Point3f> points = getPointList(true);
		// Fewer than three points leave no surface and the cache invalid, so isReady stays false.
		surface = points.size() >= 3 ? new PolygonSurface(points, false) : null;
		cacheValid = surface != null;
	}

	public boolean isReady() {
		return valid && cacheValid && !dirty && surface != null && axis != null;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public void setCacheValid(boolean cacheValid) {
		this.cacheValid = cacheValid;
	}

	public void setSceneValid(boolean sceneValid) {
		this.sceneValid = sceneValid;
	}

	// placement

	/** The placement: from the shape's coordinates into the document's. */
	public Transform2 getPointTransform() {
		return placement;
	}

	public Transform2 getWorldTransform() {
		return getPointTransform();
	}

	public Transform2 getAxisTransform() {
		return getPointTransform();
	}

	/** The placement in double precision. */
	public Transform getFrame() {
		return new Transform(placement);
	}

	/** The matrix that takes document points into the shape's coordinates: the inverse of the placement. */
	public Transform2 getMatrix() {
		return inversePlacement;
	}

	public void setMatrix(Transform2 m) {
		// The placement and its inverse are kept in step here.
		placement.set(m);
		inversePlacement.set(m);
		inversePlacement.invert();
		// The document bounds depend on the placement, so what was built is dropped.
		invalidate();
	}

	public Transform2 getLocalTransform() {
		return localTransform;
	}

	/** The part of the placement that the shape's own turns leave. */
	public Transform2 getParentFrame() {
		return baseTransform;
	}

	public abstract void setTransform(Transform2 m);

	/**
	 * Splits the placement into base, local (a move to the centre of the bounds) and the inverse of local, so that
	 * local times base is the placement; null where the bounds hold nothing.
	 */
	public Transform2[] getPlaneTransforms(Transform2 pointTransform, BoundingBox localBounds) {
		if (localBounds == null || localBounds.isEmpty()) {
			return null;
		}
		Point3f centre = new Point3f(localBounds.getCenter());
		// A null placement counts as the identity.
		Transform2 p = pointTransform != null ? pointTransform : new Transform2();
		p.transform(centre);
		Transform2 local = new Transform2();
		local.setTranslation(new Vector3f(centre));
		Transform2 inverse = new Transform2(local);
		inverse.invert();
		// base is the inverse of local times the placement, so local times base gives the
		// placement back. With the bounds centred at (1, 2, 0) and no placement, local moves by
		// (1, 2, 0) and base by (-1, -2, 0).
		Transform2 base = new Transform2(inverse);
		base.mul(p);
		return new Transform2[] { base, local, inverse };
	}

	/** The frame the shape is shown about: its placement. */
	public Transform2 getFrameTransform() {
		return valid ? getWorldTransform() : null;
	}

	/** The overlay that edits are made in; its origin is the point they are made about. */
	public ShapeOverlay getCamera() {
		return ShapeOverlay.getInstance();
	}

	/** The frame of the polygon's plane, described. */
	public FrameConfig getFrameConfig() {
		if (axis == null) {
			return null;
		}
		// A copy, so the description keeps the frame as it was when asked.
		AxisFrame frame = new AxisFrame(axis);
		return () -> List.of("origin " + frame.getOrigin(), "normal " + frame.getNormal());
	}

	// measures

	public boolean hasArea() {
		return true;
	}

	public boolean hasLengthInfo() {
		return true;
	}

	public boolean hasSurface() {
		return true;
	}

	/** Whether the polygon has holes. */
	public boolean hasComponents() {
		return !rings.isEmpty();
	}

	public boolean isClosed() {
		return closedOutline;
	}

	/** The area of the polygon less its holes, in square metres. */
	public double computeArea() {
		// Hole areas are taken from the polygon's: a 4 by 2 rectangle with a 1 by 1 hole gives 7.
		// The scale is squared because this is an area.
		double area = new PolygonFit(getPointList(true), false).getArea();
		for (PolygonPoint ring : rings) {
			area -= new PolygonFit(ring.getPoints(), false).getArea();
		}
		return area * getUnitScale() * getUnitScale();
	}

	public double getArea() {
		return computeArea();
	}

	/** A flat polygon holds no volume. */
	public double computeVolume() {
		return 0;
	}

	/** The distance of the document point from the polygon, in metres. */
	public double distanceTo(double x, double y, double z) {
		if (surface == null) {
			// Without a surface nothing is near, so contains is false.
			return Double.POSITIVE_INFINITY;
		}
		// The document point is taken into the shape's coordinates by the inverse placement before
		// it is measured against the surface.
		Transform2 m = getMatrix();
		double xl = SphericalConverter.toX(x, y, z, 1.0, m);
		double yl = SphericalConverter.toY(x, y, z, 1.0, m);
		double zl = SphericalConverter.toZ(x, y, z, 1.0, m);
		return Math.hypot(surface.getDistance(xl, yl, zl), surface.signedDistance(xl, yl, zl)) * getUnitScale();
	}

	/** Whether the document point lies on the polygon. */
	public boolean contains(double x, double y, double z) {
		// Within the registry's minimum value counts as on the polygon.
		return distanceTo(x, y, z) <= RenderOptionRegistry.minValue;
	}

	public boolean intersects(Bounds other) {
		// Bounds emptied by clearCache meet nothing.
		return bounds.isDefined() && bounds.intersects(other);
	}

	public boolean intersects(ViewFrustum frustum) {
		// The local points are placed in the document before the test.
		return frustum.intersectsPoints(getEdgePoints(getPointList(true), getFrame()), true);
	}

	public abstract HitRecord pick(Point3 origin, Vector3d vector);

	// values

	public Stream<ItemKey> getItemKeys() {
		return Stream.of(BaseProperty.values());
	}

	public Visibility getVisibility(ItemKey key, Object context) {
		BaseProperty p = key.of(BaseProperty.class);
		if (p == null) {
			return Visibility.HIDDEN;
		}
		// Only the point table is editable, and only while the shape is unlocked; every other
		// known value is read-only and unknown keys are hidden.
		return p != BaseProperty.VERTEX_TABLE || isLocked() ? Visibility.READ_ONLY : Visibility.ENABLED;
	}

	public Object getValue(ItemKey key) {
		BaseProperty p = key.of(BaseProperty.class);
		if (p == null) {
			return null;
		}
		switch (p) {
		case NUM_POINTS:
			return getPointCount();
		case VERTEX_TABLE:
			return new ListEvent(ListAction.FULL_LIST, getPointList(false));
		case COMPONENTS:
			return rings.size();
		// Any other property gives the area, in square metres.
		default:
			return new Quantity<>(AreaUnit.METRE2, getArea());
		}
	}

	/** Takes a new table of the polygon's points, in the document's coordinates; the other values follow from it. */
	public boolean setValue(ItemKey key, Object value, boolean ready) {
		// Only a point list under the point-table key is taken; anything else is refused with
		// false.
		if (key.of(BaseProperty.class) != BaseProperty.VERTEX_TABLE || !(value instanceof PointList)) {
			return false;
		}
		// Taken before the change, so the listeners get the earlier table.
		PointList<Point3f> old = getPointList(false);
		List<Point3f> points = new ArrayList<>();
		for (Object item : (PointList<?>) value) {
			Point3f p = new Point3f((Point3f) item);
			// Points arrive in document coordinates and are kept in the shape's, so each goes back
			// through the inverse placement.
			getMatrix().transform(p);
			points.add(p);
		}
		setShape(points, rings);
		// ready both builds again and notifies.
		updateValue(key, old, true, ready, ready);
		return true;
	}

	/** Records a change of the value: the shape is built again where ready, and the listeners are told where notify. */
	public void updateValue(ItemKey key, Object old, boolean changed, boolean ready, boolean notify) {
		// An unchanged value neither marks the shape dirty nor tells the listeners.
		if (!changed) {
			return;
		}
		dirty = true;
		if (ready) {
			refreshGeometry();
		}
		if (notify) {
			fireValueChanged(key, old);
		}
	}

	public void addValueListener(BiConsumer<ItemKey, Object> listener) {
		valueListeners.add(listener);
	}

	/** Tells the listeners that the value of the key changed from old. */
	public void fireValueChanged(ItemKey key, Object old) {
		for (BiConsumer<ItemKey, Object> listener : valueListeners) {
			listener.accept(key, old);
		}
	}

	public Map<ItemKey, String> getLabels() {
		Map<ItemKey, String> map = new LinkedHashMap<>();
		map.put(BaseProperty.AREA, Messages.get(BaseProperty.AREA.name()));
		return map;
	}

	public Map<ItemKey, String> getValues() {
		Map<ItemKey, String> map = new LinkedHashMap<>();
		ExportHelper.formatValue(BaseProperty.AREA, getArea(), map);
		return map;
	}

	/** The shape's state for an edit: its points, normal and transforms, and its attributes. */
	public PropertyMap getProperties() {
		PropertyMap map = new PropertyMap();
		// Attributes go in first, so the fixed keys below replace attributes of the same name.
		map.putAll(attributes);
		map.put("points", getPointList(true));
		if (axis != null) {
			map.put("normal", new Vector3d(axis.getNormal()));
		}
		// Copies, so the map keeps the placement of this moment.
		map.put("transform", new Transform2(placement));
		map.put("inverseTransform", new Transform2(inversePlacement));
		return map;
	}

	@Deprecated
	public abstract boolean parseSettings(String text);

	/** The attribute that names a material of the shape; null where there is none. */
	public String getMaterialRef(String key) {
		Object value = attributes.get(key);
		return value != null ? value.toString() : null;
	}

	public Material getMaterial() {
		return material;
	}

	public void setMaterial(Material material) {
		this.material = material;
	}

	/** The lines that describe the shape in a text file: its name and attributes as "key=value". */
	public List<String> getInfoLines() {
		List<String> lines = new ArrayList<>();
		lines.add("name=" + name);
		for (Map.Entry<String, Object> e : attributes.entrySet()) {
			// Values are written with toString and come back from loadLines as strings.
			lines.add(e.getKey() + "=" + e.getValue());
		}
		return lines;
	}

	/** Reads the lines getInfoLines writes. */
	public void loadLines(List<String> lines, Criteria criteria) {
		for (String line : lines) {
			// The limit of 2 keeps any further "=" in the value; lines without "=" are skipped.
			String[] tokens = line.split("=", 2);
			if (tokens.length == 2 && tokens[0].equals("name")) {
				// "name" sets the name and does not become an attribute.
				name = tokens[1];
			} else if (tokens.length == 2) {
				attributes.put(tokens[0], tokens[1]);
			}
		}
	}

	public abstract List<String> getDescription();

	// names and state

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return getName();
	}

	public String getTypeName() {
		return lookupName(getTypeId());
	}

	/** The name of the kind of shape of the number, as the first shape of that kind gave it. */
	public static String lookupName(int typeId) {
		// An unknown number gives "#" and the number, as "#7".
		return typeNames.getOrDefault(typeId, "#" + typeId);
	}

	public int getTypeId() {
		return 0;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
		sceneValid = false;
	}

	/** The opacity the surface is drawn with; -1 for the style's own. */
	public float getSurfaceStyle() {
		return -1f;
	}

	public boolean isPickable() {
		return pickable;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		sceneValid = false;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	public boolean isHovered() {
		return hovered;
	}

	public void setHovered(boolean hovered) {
		this.hovered = hovered;
	}

	/** Whether the shape is shown selected in the view: only with an active point where vertexOnly, hovered too where asked. */
	public boolean isSelectedState(String viewKey, boolean vertexOnly, boolean withHover) {
		// With vertexOnly and no active point the shape is not shown selected, even when it is
		// selected.
		if (vertexOnly && activeIndex < 0) {
			return false;
		}
		return selected || withHover && hovered;
	}

	/** The key of the shape's styles in the view. */
	public String getStyleKey(String viewKey) {
		return getClass().getSimpleName() + "." + viewKey;
	}

	public Color getStateColor(SelectionState state) {
		return Node2.stateColor(state, getTypeName(), color, null, null);
	}

	/** The part of the shape under the cursor; null where none is. */
	public HitResult findHitResult() {
		return hitResult;
	}

	public void setHitResult(HitResult hitResult) {
		this.hitResult = hitResult;
		sceneValid = false;
	}

	public int getActiveIndex() {
		return activeIndex;
	}

	public int getSelectedPoint() {
		return getActiveIndex();
	}

	/** Makes the point of the number the active one; the listeners hear of it where notify. */
	public void setSelectedIndex(int index, boolean notify) {
		// The old index is passed as the old value, under the point-table key.
		int old = activeIndex;
		activeIndex = index;
		if (notify && old != index) {
			fireValueChanged(BaseProperty.VERTEX_TABLE, old);
		}
	}

	/** The number of the point in the table for the number in the shape; the same for a plain polygon. */
	public int mapIndex(int index) {
		return index;
	}

	public int mapIndexInverse(int index) {
		return index;
	}

	/** The indices of the outline, two a side. */
	public int getIndexCountA() {
		// One side per point since the outline is closed: 5 points give 10.
		return 2 * getPointCount();
	}

	/** The indices of the face's triangles. */
	public int getIndexCountB() {
		// A fan of n minus 2 triangles: 5 points give 9; fewer than 3 give 0.
		return 3 * Math.max(0, getPointCount() - 2);
	}

	public int getPointCountA() {
		return getPointCount();
	}

	public int getPointCountB() {
		return getPointCount();
	}

	/** How the shape is picked: 1 by its points; -1 where it cannot be. */
	public int getPickMode() {
		return valid ? 1 : -1;
	}

	public boolean supportsSnap() {
		return true;
	}

	public boolean isTwoSided() {
		return true;
	}

	public boolean isWatertight() {
		return false;
	}

	public boolean isRenderable() {
		return valid;
	}

	// picking and editing

	public abstract int pickIndex(int x, int y, Node2 parent, Point3 eye, double tolerance);

	public abstract int pickVertex(int x, int y, Node2 parent, Point3 eye, double tolerance);

	public abstract int pickEdge(int x, int y, Node2 parent, Point3 eye, double tolerance);

	public abstract boolean handleVertexEdit(ShapeOverlay overlay, Node2 parent, ActionEvent2 fb, int pixelX0, int pixelY0,
			Point3 cc, boolean leftClick, Document4 doc);

	/** A flat polygon has no faces to push. */
	public boolean handleFaceEdit(ShapeOverlay overlay, Node2 parent, ActionEvent2 fb, int pixelX0, int pixelY0,
			Point3 cc, boolean leftClick, Document4 doc) {
		return false;
	}

	protected void onPointsChanged(PointList<Point3f> oldPoints) {
		// The area follows from the points, so both are announced.
		fireValueChanged(BaseProperty.VERTEX_TABLE, oldPoints);
		fireValueChanged(BaseProperty.AREA, null);
	}

	public abstract void insertVertex(ShapeOverlay parent, int index, boolean execute);

	public abstract void removeVertex(ShapeOverlay parent, int index, boolean execute);

	// drawing

	public abstract Object getGeometry();

	public abstract BranchGroup createNode(Node2 parent);

	/** Draws the markers of the polygon's points over the view where the shape is selected. */
	public void draw(Node2 parent, Graphics2D g) {
		if (selected) {
			List<Point3> points = getEdgePoints(getPointList(true), getFrame());
			for (int i = 0; i < points.size(); i++) {
				// The active point's marker is drawn at 12, the others at 6.
				BitFlags.drawPoint(points.get(i), i == activeIndex ? 12 : 6, parent, g, Color.WHITE, color, true, true,
						null);
			}
		}
		drawDecorations(parent, g);
	}

	/** Writes the shape's name beside its first point where it has one. */
	public void drawDecorations(Node2 parent, Graphics2D g) {
		Point3f first = getVertex(0);
		// Where getVertex gives null, no label is drawn.
		if (first != null && !name.isEmpty()) {
			BitFlags.drawLabel(new Point3(first), name, false, true, null, null, 0, 0, 2, null, parent, g, true);
		}
	}

	// files

	/** Writes the name, the colour and the polygon's points. */
	public void writeTo(SaveContext context) {
		try {
			// Points are written in the shape's coordinates; the placement and the holes are not
			// written.
			List<Point3f> points = getPointList(true);
			context.getStream().writeUTF(name);
			// getRGB includes alpha, which readFrom keeps by reading with alpha on.
			context.getStream().writeInt(color.getRGB());
			context.getStream().writeInt(points.size());
			for (Point3f p : points) {
				context.getStream().writeFloat(p.x);
				context.getStream().writeFloat(p.y);
				context.getStream().writeFloat(p.z);
			}
		} catch (IOException e) {
			// Write failures are logged and not passed on.
			Log.log.error(Log.format(e));
		}
	}

	/** Reads what writeTo wrote. */
	public boolean readFrom(DataInputStream in, String mimeType, String typeVersion) {
		try {
			// The read order must match writeTo: name, colour, count, then x, y, z a point.
			name = in.readUTF();
			color = new Color(in.readInt(), true);
			int count = in.readInt();
			List<Point3f> points = new ArrayList<>();
			for (int i = 0; i < count; i++) {
				points.add(new Point3f(in.readFloat(), in.readFloat(), in.readFloat()));
			}
			// The holes already in place are kept.
			setShape(points, rings);
			return true;
		} catch (IOException e) {
			// On failure false is returned; the name and colour may already be replaced.
			Log.log.debug(Log.format(e));
			return false;
		}
	}

	public abstract MeshData buildMesh(boolean buildIndices, boolean calcNormals, double resolution, int textureMode,
			double unitScale, boolean exportNormals, boolean encodePaths);

	/** The bytes writeBinary writes: the count and three floats a point. */
	public int getDataSize() {
		// 4 bytes for the int count and 12 for three floats a point: 5 points give 64.
		return 4 + 12 * getPointCount();
	}

	public abstract boolean writeBinary(ByteBuffer output);
}
