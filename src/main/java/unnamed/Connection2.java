package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.stream.Stream;

import geometry.Point3;
import geometry.Point3f;
import geometry.Transform;
import geometry.Vector3d;
import org.jogamp.java3d.BranchGroup;

/** The base of all shape elements: when it changed, how often it was counted, and the layers it is drawn in. */
public class Connection2 implements ElementGroup, Attachment {

	/**
	 * Elements are held weakly, so one that is no longer referenced elsewhere drops out of the
	 * registry. Iterating this set needs a lock on it, as in getElements and isolate.
	 */
	private static final Set<Connection2> elements = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

	private Date timestamp;
	protected boolean dirty;
	private int count;
	private final EnumSet<LayerFlag> layers = EnumSet.allOf(LayerFlag.class);
	private boolean highlighted;

	/** The frame the shape is placed in, its sizes along the frame's axes, and the contour that tracking found. */
	protected AxisFrame frame;
	protected double width, height, depth;
	protected List<Point3f> contour;
	protected AxisFrame contourFrame;
	protected boolean tracked;
	/** The options the shape was configured with; null until then. */
	protected LoadOptions parameters;
	protected List<String> names = new ArrayList<>();
	/** The size of the shape's marks in the views. */
	protected float displaySize;
	protected Surface projectedSurface;
	/** The scan position the contour was tracked at, and the one shown now. */
	protected long trackedPosition, currentPosition;
	private AppContext2 app;
	private ConnectOptions options;
	private String name = "";
	private String title = "";
	private String description = "";
	private String comment = "";
	private String identifier = "";
	private String lineStyle = "";
	private int layer;
	private int selectedVertex = -1;
	private boolean locked, selected, smooth, pickable = true;
	private ScanImage scanImage;
	private SystemRef systemRef;
	private final List<String> systems = new ArrayList<>();
	private final List<String> keys = new ArrayList<>();
	private final PropertyMap values = new PropertyMap();

	public Connection2() {
		// Every constructed element registers itself here, including those built through the
		// two-argument constructor.
		elements.add(this);
	}

	public Connection2(AppContext2 app, ConnectOptions options) {
		this();
		initialize(app, options);
	}

	/** The live elements, for searches over the scene. */
	public static List<Connection2> getElements() {
		// Returns a copy made under the lock, so callers can loop over it without the lock and
		// without clashing with elements added meanwhile.
		synchronized (elements) {
			return new ArrayList<>(elements);
		}
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	/** Sets when the element changed; a modification also marks it dirty. */
	@Override
	public void setTimestamp(Date timestamp, boolean modified) {
		this.timestamp = timestamp;
		// An unmodified stamp leaves dirty as it was; this method never clears it.
		if (modified)
			dirty = true;
	}

	public boolean isDirty() {
		return dirty;
	}

	@Override
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public boolean isDrawnIn(LayerFlag layer) {
		return layers.contains(layer);
	}

	public void setFlag(LayerFlag layer, boolean on, boolean modified) {
		if (on)
			layers.add(layer);
		else
			layers.remove(layer);
		// A modification stamps the current time, which also marks the element dirty.
		if (modified)
			setTimestamp(new Date(), true);
	}

	@Override
	public void setVisibleInPov(boolean visible, boolean notify) {
		setFlag(LayerFlag.DRAWN, visible, notify);
	}

	@Override
	public void setVisibleInTopView(boolean visible, boolean notify) {
		setFlag(LayerFlag.DRAWN_IN_MAP, visible, notify);
	}

	@Override
	public void setVisibleIn3D(boolean visible, boolean notify) {
		setFlag(LayerFlag.DRAWN_IN_3D, visible, notify);
	}

	@Override
	public void setVisibleInAllViews(boolean visible, boolean notify) {
		// With notify set, each layer stamps its own new Date in turn.
		for (LayerFlag layer : LayerFlag.values())
			setFlag(layer, visible, notify);
	}

	/** Draws this element alone in the layer: every other element leaves it. */
	@Override
	public void isolate(LayerFlag layer, boolean notify) {
		// The registry stays locked for the whole loop, so no element is added or dropped while
		// the flags change.
		synchronized (elements) {
			// Every other element leaves the layer and this one joins it. With notify set, every
			// element is stamped and marked dirty, whether or not its flag changed.
			for (Connection2 other : elements)
				other.setFlag(layer, other == this, notify);
		}
	}

	@Override
	public void highlight() {
		highlighted = true;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	// ----- the placed shape: its frame, size, contour and the values derived from them

	public void initialize(AppContext2 app, ConnectOptions options) {
		this.app = app;
		this.options = options;
	}

	public AppContext2 getApp() {
		return app;
	}

	/** The options of the document the shape is in; they turn its coordinates into exported ones. */
	public ConnectOptions getContext() {
		return options;
	}

	/** Takes the options the shape is set up with, where they are given. */
	public void configure(LoadOptions loadOptions) {
		if (loadOptions != null)
			parameters = loadOptions;
	}

	/** The option as text; empty where it is not set. */
	public String getParameter(String key) {
		// A shape that is not yet configured answers as if the key had no value.
		Object value = parameters != null ? parameters.get(key) : null;
		return value != null ? value.toString() : "";
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setName(String name, boolean notify) {
		setName(name);
		if (notify)
			fireChanged();
	}

	public String getDisplayName() {
		return getName();
	}

	public String getCategory() {
		return getClass().getSimpleName();
	}

	public String getTypeKey() {
		return getClass().getSimpleName();
	}

	@Deprecated
	public String getLegacyType() {
		return getTypeKey();
	}

	public int getTypeId() {
		return 0;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getSummary() {
		// Name "A" with title "B" gives "A: B". An empty title gives "A" alone.
		return getDisplayName() + (title.isEmpty() ? "" : ": " + title);
	}

	public String getIdentifier() {
		return identifier;
	}

	/** The number that tells the shape apart in files and folders. */
	public long getId() {
		// The identity hash is widened as unsigned, so the result is never negative: a hash of -1
		// gives 4294967295.
		return Integer.toUnsignedLong(System.identityHashCode(this));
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
	}

	public boolean isPickable() {
		return pickable;
	}

	public boolean isSmooth() {
		return smooth;
	}

	public int getLayer() {
		return layer;
	}

	public String getLineStyle() {
		return lineStyle;
	}

	/** 1 where the shape is selected, 0 where it is highlighted, -1 otherwise; highlighting counts where asked. */
	public int getDisplayState(boolean withHighlight) {
		// Selection outranks highlighting: a selected, highlighted shape gives 1.
		return selected ? 1 : withHighlight && isHighlighted() ? 0 : -1;
	}

	/** Marks the shape changed. */
	public void fireChanged() {
		setTimestamp(new Date(), true);
	}

	public void notifyChanged() {
		fireChanged();
	}

	// frames

	public boolean hasFrame() {
		return frame != null;
	}

	public AxisFrame getBaseFrame() {
		return frame;
	}

	/** The frame of the shape's part by number: 0 its base frame, 1 the frame its contour was tracked in. */
	public AxisFrame getFrame(int item) {
		// Any other number gives null, as does a part whose frame is not set.
		return item == 0 ? frame : item == 1 ? contourFrame : null;
	}

	/** The frame a new shape is placed in: the document's axes. */
	public AxisFrame getDefaultFrame() {
		return new AxisFrame();
	}

	/** The frame the contour is tracked in: the base frame. */
	public AxisFrame getTrackingFrame() {
		return frame;
	}

	/** The normal of the shape's plane: the third axis of its contour frame, or of its frame. */
	public Vector3d getNormal() {
		AxisFrame f = contourFrame != null ? contourFrame : frame;
		// Null where neither frame is set.
		return f != null ? f.getZAxis() : null;
	}

	public String getOrientationLabel() {
		return "";
	}

	public double getExtentX() {
		return width;
	}

	public double getExtentY() {
		return height;
	}

	public double getDepthOffset() {
		return 0;
	}

	// contour

	public List<Point3f> getBaseOutline() {
		return new ArrayList<>();
	}

	public List<Point3f> getOutlinePoints() {
		return contour;
	}

	public int getVertexCount() {
		return contour != null ? contour.size() : 0;
	}

	public int getSelectedVertex() {
		return selectedVertex;
	}

	/** The points as the views show them: in the document's coordinates. */
	public List<Point3> toViewPoints(List<Point3f> points) {
		return SolidBase.getEdgePoints(points, options != null ? options.getTransform(true) : null);
	}

	/** Computes the values that follow from the contour again. */
	public void recompute() {
		setDirty(true);
	}

	/** Places a first contour; false where the shape cannot be tracked. */
	public boolean initContour() {
		return false;
	}

	/** Fits the contour to the scan; false where there is nothing to fit to. */
	public boolean fitContour() {
		return false;
	}

	public boolean isScanned() {
		return scanImage != null;
	}

	public ScanImage getScanImage() {
		return scanImage;
	}

	public SystemRef getSystemRef() {
		return systemRef;
	}

	/** The number of the coordinate system by name among those the shape knows; added where it is new. */
	public int getSystemIndex(String name) {
		// The list only grows and a name is added once, so an index stays valid. With ["A"] known,
		// "B" gets 1 and "A" still gives 0.
		int index = systems.indexOf(name);
		if (index < 0) {
			systems.add(name);
			index = systems.size() - 1;
		}
		return index;
	}

	/** Forgets the cut points computed with other shapes. */
	public void clearIntersections() {
		setDirty(true);
	}

	public Date getLeftDate() {
		return null;
	}

	public Date getRightDate() {
		return null;
	}

	// values

	public List<String> getKeys() {
		return keys;
	}

	/** Takes the keys that are imported, as the restrictions allow. */
	public void importKeys(List<String> importedKeys, Criteria restrictions) {
		// Earlier keys are always dropped, even when the imported list is empty.
		keys.clear();
		for (String key : importedKeys) {
			LabelParser mapped = mapProperty(new LabelParser(key));
			// A key the subclass maps to null is left out. Otherwise the mapped key's source is
			// kept, so a subclass may rename it.
			if (mapped != null)
				keys.add(mapped.source);
		}
	}

	/** The key as this shape keeps it; null where the shape drops it. */
	protected LabelParser mapProperty(LabelParser key) {
		return key;
	}

	/** The value of the key as text; empty where it has none. */
	public String getValueText(String key) {
		Object value = values.get(key);
		return value != null ? value.toString() : "";
	}

	/** The check state of the value the label names: 1 passed, 0 failed, -1 not checked. */
	public int getState(LabelParser label) {
		Object value = values.get(label.source);
		// A non-numeric value counts as not checked, and a fractional number is truncated.
		return value instanceof Number ? ((Number) value).intValue() : -1;
	}

	/** The combined check state of the shape's orientation values. */
	public int getOrientationState() {
		return 1;
	}

	public String getJoinedTitle() {
		return getTitle();
	}

	public String getJoinedDescription() {
		return getDescription();
	}

	public String getJoinedComment() {
		return getComment();
	}

	/** The side label shown with a paired shape: its identifier's last character. */
	public String getSideLabel() {
		// The identifier "P1L" gives "L". An empty identifier gives an empty label.
		return identifier.isEmpty() ? "" : identifier.substring(identifier.length() - 1);
	}

	public List<javafx.util.Pair<String, String>> getLabels(String id) {
		List<javafx.util.Pair<String, String>> labels = new ArrayList<>();
		labels.add(new javafx.util.Pair<>("name", getName()));
		return labels;
	}

	public Map<ItemKey, String> getCoordinateKeys() {
		return new LinkedHashMap<>();
	}

	public Map<ItemKey, String> getCoordinateValues() {
		return new LinkedHashMap<>();
	}

	public Stream<ItemKey> getItemKeys() {
		return Stream.empty();
	}

	public Object getValue(ItemKey key) {
		// Values are keyed by the key's text, so keys with equal text share one value.
		return values.get(key.toString());
	}

	public boolean setValue(ItemKey key, Object value, boolean asText) {
		// As text, a null value is stored as the string "null". The call always reports success.
		values.put(key.toString(), asText ? String.valueOf(value) : value);
		return true;
	}

	/** The frame, sizes and contour frame of the shape as the properties of its kind. */
	public PropertyMap getDistanceProperties() {
		PropertyMap props = new PropertyMap();
		addGeometry(props, -1, getTypeKey(), frame, width, height, contourFrame, getContext());
		return props;
	}

	/**
	 * Puts the origin of the frame and of the contour frame, in export coordinates, and the sizes, under keys of
	 * the type and the index (-1 for none).
	 */
	public static void addGeometry(PropertyMap props, int index, String type, AxisFrame frame, double width,
			double height, AxisFrame contourFrame, ConnectOptions context) {
		// Type "Plane" with index 2 gives keys like "Plane.2.width". Index -1 gives "Plane.width".
		String prefix = type + (index >= 0 ? "." + index : "") + ".";
		if (frame != null)
			props.put(prefix + "origin", context != null ? context.toExportPoint(frame.getOrigin(), true) : frame.getOrigin());
		if (contourFrame != null)
			props.put(prefix + "contourOrigin",
					context != null ? context.toExportPoint(contourFrame.getOrigin(), true) : contourFrame.getOrigin());
		// The sizes are always written, even where no frame is set. Depth is never written.
		props.put(prefix + "width", width);
		props.put(prefix + "height", height);
	}

	/** The properties that the shape's material is made with: a meshing configuration under "mesh". */
	public PropertyMap buildProperties(String location, PropertyMap transform) {
		PropertyMap material = new PropertyMap();
		// The transform's entries go in first, so its own "location" or "mesh" entries are
		// replaced.
		if (transform != null)
			material.putAll(transform);
		material.put("location", location);
		material.put("mesh", new MeshConfig());
		return material;
	}

	/** The shape's state as properties: its name, sizes and frame. */
	public PropertyMap toProperties() {
		PropertyMap props = new PropertyMap();
		props.set("name", getName());
		props.set("width", width);
		props.set("height", height);
		props.set("depth", depth);
		if (frame != null)
			props.set("frame", new AxisFrame(frame));
		return props;
	}

	public void applyTransform(TransformRequest request, Transform transform) {
		// Nothing moves and nothing is recomputed without both a frame and a transform.
		if (frame != null && transform != null) {
			frame.moveOrigin(Geo.transform(frame.getOrigin(), transform));
			recompute();
		}
	}

	/** Reads the shape's sizes from the stream: width, height, depth. */
	public boolean read(DataInputStream stream, String identifier, String loadMode) {
		try {
			// The identifier is taken before any size is read, so it stays even where reading
			// fails.
			if (identifier != null)
				this.identifier = identifier;
			// The order is fixed: width, height, depth. A short stream keeps the sizes read before
			// the failure and returns false.
			width = stream.readDouble();
			height = stream.readDouble();
			depth = stream.readDouble();
			return true;
		} catch (IOException e) {
			Log.log.debug(Log.format(e));
			return false;
		}
	}

	// geometry

	public double distanceTo(double x, double y, double z) {
		// A shape without a frame is never nearer than one with a frame.
		return frame != null ? Math.abs(frame.distanceTo(new Point3(x, y, z))) : Double.POSITIVE_INFINITY;
	}

	public Bounds getBounds() {
		Bounds b = new Bounds();
		if (contour != null)
			for (Point3f p : contour)
				b.add(p);
		return b;
	}

	/** The points of the shape nearest to the point; null where it has none. */
	public List<Point3> getProjections(Point3 point) {
		return null;
	}

	public PlaneSection intersectPlane(Point3 point, Vector3d normal) {
		return null;
	}

	public Profile getProfile(boolean left, boolean allowMeasure, double upAxisOffset, int prepoints,
			double searchDepth, boolean allowMeasureRight, boolean vertical) {
		return contour != null ? Profiles.fromPoints(contour, null) : null;
	}

	// editing

	public boolean canEdit(ShapeOverlay overlay, Node2 node) {
		return !isLocked();
	}

	public Mode2[] getModes(Node2 node) {
		return Modes.DEFAULT;
	}

	/** Handles a drag on the shape; false where nothing moved. */
	public boolean handleMouse(ShapeOverlay overlay, Node2 node, ActionEvent2 mouse, int x, int y,
			Point3 pickPoint, boolean first, Document4 doc) {
		return false;
	}

	/** The vertex of the contour near the screen point; -1 for none. */
	public int pickVertex(int x, int y, Node2 node, Point3 pick, double distance) {
		// Picking uses the same view coordinates that drawing uses.
		return contour == null ? -1 : VertexPicker.pick(x, y, toViewPoints(contour), null, node, distance);
	}

	/** Moves the selected contour vertex to where the ray from start to end meets the frame's plane. */
	public boolean pickOnSurface(ShapeOverlay overlay, AxisFrame frame, Point3 start, Point3 end,
			boolean all) {
		if (frame == null || contour == null)
			return false;
		// The frame given here is the parameter, not the shape's own frame.
		Point3 hit = planeHit(frame, start, end);
		if (hit == null)
			return false;
		// With all set, or no valid vertex selected, every point is shifted in place by hit minus
		// the frame's centre. Centre (0,0,0) and hit (1,2,0) add (1,2,0) to each point.
		if (all || selectedVertex < 0 || selectedVertex >= contour.size()) {
			Point3f center = frame.getCenterPoint();
			for (Point3f p : contour)
				p.add(new Point3f((float) (hit.x - center.x), (float) (hit.y - center.y), (float) (hit.z - center.z)));
		} else
			contour.set(selectedVertex, new Point3f(hit));
		return true;
	}

	/** Moves the selected contour vertex to where the ray meets the frame's plane, keeping it on the contour. */
	public boolean pickOnContour(ShapeOverlay overlay, AxisFrame frame, Point3 start, Point3 end) {
		// Unlike pickOnSurface, this method needs a valid selected vertex and never moves the
		// whole contour.
		if (frame == null || contour == null || selectedVertex < 0 || selectedVertex >= contour.size())
			return false;
		Point3 hit = planeHit(frame, start, end);
		if (hit == null)
			return false;
		contour.set(selectedVertex, new Point3f(hit));
		return true;
	}

	private static Point3 planeHit(AxisFrame frame, Point3 start, Point3 end) {
		// The signed distances of the two ends from the frame's plane.
		double ds = frame.distanceTo(start), de = frame.distanceTo(end);
		// Equal distances mean the line runs parallel to the plane. Returning here avoids dividing
		// by zero.
		if (ds == de)
			return null;
		Point3 hit = new Point3();
		// t = ds / (ds - de) is where the distance crosses zero: ds 2 and de -1 give t = 2/3. The
		// t value may fall outside 0..1, so the hit can lie beyond either end.
		hit.interpolate(start, end, ds / (ds - de));
		return hit;
	}

	// drawing

	public Column getShapeNode() {
		return null;
	}

	/** The key the view's styles are kept under. */
	public String toViewKey(String viewName) {
		// Type key "Plane" in view "top" gives "Plane.top".
		return getTypeKey() + "." + viewName;
	}

	/** Adds the shape's solid and contour to the scene of the view. */
	public void buildScene(BranchGroup group, Node2 view, RenderHint hint) {
		Column node = getShapeNode();
		if (node != null) {
			RenderNode rendered = node.createNode(view, this).node;
			// The created node may be null, and only a real one is added.
			if (rendered != null)
				group.addChild(rendered);
		}
		if (contour != null)
			Lines.draw(group, contour, Color.YELLOW, getLineStyle(), true, false, 0f, false, view, isSelected(),
					isHighlighted(), toViewKey(view.getViewName()));
		drawDecorations(group, view);
	}

	/**
	 * Draws the contour and the base outline, closed, in the colour of the state; the frame's axes where axes is
	 * set and the shapes are shown.
	 */
	public void drawContour(BranchGroup group, List<Point3f> contourPoints,
			List<Point3f> basePoints, AxisFrame frame, Node2 view, boolean show, boolean dashed,
			boolean filled, boolean closed, String style, String key, boolean axes, boolean selected,
			boolean highlighted, int state, int layer, int vertex) {
		// State 1 is selected, 0 hovered, and any other value unselected, matching
		// getDisplayState.
		Color color = Node2.styleColor(state == 1 ? SelectionState.SELECTED
				: state == 0 ? SelectionState.HOVERED : SelectionState.UNSELECTED, key, layer, null, view);
		String viewKey = toViewKey(view.getViewName());
		if (contourPoints != null)
			Lines.draw(group, contourPoints, color, style, closed, filled, 0f, dashed, view, selected, highlighted, viewKey);
		// The base outline is always dashed, whatever dashed says, and only drawn when show is
		// set.
		if (basePoints != null && show)
			Lines.draw(group, basePoints, color, style, closed, filled, 0f, true, view, selected, highlighted, viewKey);
		if (axes && show && frame != null)
			drawCrosshair(group, view, frame, displaySize > 0 ? displaySize : 0.1, 1, style, layer, selected,
					highlighted, viewKey);
	}

	/** Draws the first two axes of the frame as a cross of the size. */
	public void drawCrosshair(BranchGroup group, Node2 view, AxisFrame frame, double size,
			int width, String style, int layer, boolean selected, boolean highlighted, String viewKey) {
		// The cross always takes the unselected colour, even for a selected shape.
		Color color = Node2.styleColor(SelectionState.UNSELECTED, style, layer, null, view);
		for (int axis = 0; axis < 2; axis++) {
			Point3 a = axis == 0 ? frame.toGlobal(-size, 0, 0) : frame.toGlobal(0, -size, 0);
			Point3 b = axis == 0 ? frame.toGlobal(size, 0, 0) : frame.toGlobal(0, size, 0);
			Lines.drawLine(group, a.x, a.y, a.z, b.x, b.y, b.z, color, style, false, width, false, view, selected,
					highlighted, viewKey);
		}
	}

	/** Draws the crosshair of the contour frame, where the shape has one. */
	public void drawDecorations(BranchGroup group, Node2 view) {
		if (contourFrame != null)
			drawCrosshair(group, view, contourFrame, displaySize > 0 ? displaySize : 0.1, 1, getLineStyle(), layer,
					isSelected(), isHighlighted(), toViewKey(view.getViewName()));
	}

	/** Marks the shape to be drawn again, as its marks changed size. */
	public void updateDisplay() {
		setDirty(true);
	}

	public void paint(Node2 node, Graphics2D g) {
		paintLabels(node, g);
	}

	/** Writes the shape's name beside its frame's origin. */
	public void paintLabels(Node2 node, Graphics2D g) {
		// The label sits at the contour frame's origin where there is one. Nothing is drawn for an
		// unnamed shape.
		AxisFrame f = contourFrame != null ? contourFrame : frame;
		if (f != null && getName() != null && !getName().isEmpty())
			BitFlags.drawLabel(f.getOrigin(), getName(), false, true, null, null, 0, 0, 2, null, node, g, true);
	}
}
