package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javax.swing.JOptionPane;

import geometry.Point3;
import geometry.Point3f;
import geometry.PointTuple;
import geometry.Transform;
import geometry.Vector3d;
import org.jogamp.java3d.BranchGroup;

/** A shape element of a document: its names, properties, checked values and states. */
public class BaseShape extends Connection2 {

	/** The tags a shape can be given. */
	public static String[] tags = {};

	/** The line names set from the settings, their labels, and the line a new shape is on. */
	public static String[] lineNames;
	public static String[] lineLabels;
	public static String defaultLine;

	/** Where the shape stands: its origin and axes. */
	private final AxisFrame placement = new AxisFrame();
	private double value;

	private AppContext2 appContext;
	private ConnectOptions coordinates;
	private final PropertyMap properties = new PropertyMap();
	private final Map<String, Integer> statuses = new HashMap<>();
	private final Map<String, String> units = new HashMap<>();
	private final Map<String, String> formatted = new HashMap<>();
	private final List<BaseShape> children = new ArrayList<>();
	private String name = "";
	private String displayName;
	private String type = "";
	private String category = "";
	private String kind = "";
	private String tag = "";
	private String info = "";
	private int position;
	private int altUnitSystem, rangeSystem;
	/**
	 * Both start at -1, the value getStatus gives for a check that was never set.
	 */
	private int activeState = -1, flagState = -1;
	private byte capabilities, flags;
	private boolean locked, marked, complete, extendedTools;
	/**
	 * A new shape can be selected and edited until set otherwise.
	 */
	private boolean selectable = true, editable = true;
	/**
	 * Starts along the global third axis.
	 */
	private Vector3d orientation = new Vector3d(0, 0, 1);
	/** How far the shape's placing has come, and the stage it had when it was last taken from its source. */
	protected int stage, cacheStage;
	/** The options the shape's views were set up with; null until then. */
	protected LoadOptions options;
	/** The frame the shape is taken from, and its sizes along the frame's first two axes. */
	protected AxisFrame source;
	protected double sizeX, sizeY;
	/** The points the shape passed through, and the scale of its marks. */
	protected List<Point3f> trace = new ArrayList<>();
	/**
	 * The mark scale; renderSupport draws the crosshair no smaller than 0.05.
	 */
	protected float scale = 1f;
	private boolean enabled = true, changed;

	public AxisFrame getPlacement() {
		return placement;
	}

	public Point3 getOrigin() {
		return placement.getOrigin();
	}

	public Vector3d getXAxis() {
		return placement.getXAxis();
	}

	public Vector3d getYAxis() {
		return placement.getYAxis();
	}

	public Vector3d getZAxis() {
		return placement.getZAxis();
	}

	public AxisFrame getFrame() {
		return frame;
	}

	public void setFrame(AxisFrame frame) {
		this.frame = frame;
	}

	/** The shape's measured value. */
	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public BaseShape() {
	}

	public BaseShape(AppContext2 appContext, ConnectOptions coordinates) {
		this.appContext = appContext;
		this.coordinates = coordinates;
		// The context and coordinates are stored before initialize is called with them.
		initialize(appContext, coordinates);
	}

	public AppContext2 getAppContext() {
		// Falls back to the shared AppContext2 instance where none was given, as with the
		// no-argument constructor.
		return appContext != null ? appContext : AppContext2.getInstance();
	}

	public ConnectOptions getCoordinates() {
		return coordinates;
	}

	public PropertyMap getProperties() {
		return properties;
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public void setProperty(String key, Object value) {
		properties.put(key, value);
		// Drops the cached text, so getFormattedValue formats the new value.
		formatted.remove(key);
	}

	/** Takes the given properties; a transforming change also marks the shape to be computed again. */
	public void applyProperties(PropertyMap values, boolean transform) {
		// A null map leaves the properties as they are; the transform flag still applies.
		if (values != null)
			for (Map.Entry<String, Object> e : values.entrySet())
				setProperty(e.getKey(), e.getValue());
		if (transform)
			markChanged(ChangeType.RECALCULATE_SHAPE, true);
	}

	/** The property as text, numbers with two decimals; kept until {@link #clearCache()}. */
	public String getFormattedValue(String key) {
		// Cached per key; a value changed without setProperty, such as through getProperties(),
		// keeps its old text until clearCache.
		return formatted.computeIfAbsent(key, k -> {
			Object value = properties.get(k);
			// A missing or null property shows as empty text, and that empty text is cached too.
			if (value == null)
				return "";
			// Only Double and Float get two decimals, in the default locale: 3.14159 gives 3.14,
			// or 3,14 in some locales. Other values use toString.
			return value instanceof Double || value instanceof Float
					? String.format("%.2f", ((Number) value).doubleValue()) : value.toString();
		});
	}

	public void clearCache() {
		formatted.clear();
	}

	public String getUnit(String key) {
		return units.getOrDefault(key, "");
	}

	public void setUnit(String key, String unit) {
		units.put(key, unit);
	}

	/** The result of the check of a value: 1 passed, 0 failed, -1 not checked. */
	public int getStatus(String key) {
		// A key that was never set gives -1.
		return statuses.getOrDefault(key, -1);
	}

	public void setStatus(String key, int status) {
		statuses.put(key, status);
	}

	public int getCheckState(int level) {
		// The results for level n are kept under the key "check.n", for example "check.2".
		return getStatus("check." + level);
	}

	public boolean isValid(int level) {
		return getCheckState(level) == 1;
	}

	public int getExtraState(String key) {
		return getStatus(key);
	}

	public int getActiveState() {
		return activeState;
	}

	public int getFlagState() {
		return flagState;
	}

	public void markChanged(ChangeType change, boolean notify) {
		// The timestamp is set to now only where notify is true; the change type does not affect
		// it here.
		if (notify)
			setTimestamp(new Date(), true);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		// Falls back to the name while no display name is set.
		return displayName != null ? displayName : name;
	}

	/** The name of the shape's kind: its type key. */
	public String getTypeName() {
		return getTypeKey();
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/** The number of the unit system the shape's lengths are shown in: the program's unit among MotionConfig's units. */
	public int getUnitSystem() {
		// The index of the program's unit symbol in MotionConfig.unitTexts; -1 where the symbol is
		// not in that list.
		return Arrays.asList(MotionConfig.unitTexts).indexOf(AppContext4.get().getUnitSystem().getSymbol());
	}

	public int getAltUnitSystem() {
		return altUnitSystem;
	}

	public int getRangeSystem() {
		return rangeSystem;
	}

	public Vector3d getOrientation() {
		return orientation;
	}

	/** Whether the shape has the capability bits, such as 2 for detection. */
	public boolean supports(byte capability) {
		// True only where all the given bits are set: capabilities 3 supports 2 but not 6.
		return (capabilities & capability) == capability;
	}

	public boolean hasFlag(byte flag) {
		// True only where all the given bits are set, as in supports.
		return (flags & flag) == flag;
	}

	public void setFlags(byte flags) {
		this.flags = flags;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isMarked() {
		return marked;
	}

	public void setMarked(boolean marked, boolean notify) {
		this.marked = marked;
		if (notify)
			setTimestamp(new Date(), true);
	}

	public boolean isComplete() {
		return complete;
	}

	public void setComplete(boolean complete) {
		this.complete = complete;
	}

	public boolean hasExtendedTools() {
		return extendedTools;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public List<BaseShape> getChildren() {
		// The list itself, not a copy; changes to it change the shape's children.
		return children;
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	public boolean hasDetails() {
		return !properties.isEmpty();
	}

	/** Shows the shape's properties in a message box. */
	public void showDetails() {
		StringBuilder text = new StringBuilder();
		// One "key: value" line per property, in the map's iteration order.
		for (Map.Entry<String, Object> e : properties.entrySet())
			text.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
		// The dialog is modal and has no parent; the call blocks until it is closed.
		JOptionPane.showMessageDialog(null, text.toString(), getDisplayName(), JOptionPane.INFORMATION_MESSAGE);
	}

	/** Calls the public method of that name that takes as many strings as are given; null where there is none. */
	public Object invoke(String methodName, String[] params) {
		for (Method m : getClass().getMethods()) {
			// Matches public methods, inherited ones included, by name and a parameter list of
			// exactly params.length Strings.
			if (m.getName().equals(methodName) && m.getParameterCount() == params.length
					&& Arrays.stream(m.getParameterTypes()).allMatch(t -> t == String.class)) {
				try {
					return m.invoke(this, (Object[]) params);
				} catch (ReflectiveOperationException e) {
					// A method that throws is logged and gives null, the same as a missing one.
					Log.log.error(Log.format(e));
					return null;
				}
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return getDisplayName();
	}

	// ----- a shape placed from a source frame: its stage, options, sizes and the views drawn for it

	public int getTypeCode() {
		return getTypeId();
	}

	public String getLabel() {
		return buildLabel();
	}

	/** The label: the display name and, where it differs, the name. */
	public String buildLabel() {
		String name = getName();
		// A name that is empty or the same as the display name is left out; display name "Pump"
		// with name "P1" gives "Pump P1".
		return name == null || name.isEmpty() || name.equals(getDisplayName()) ? getDisplayName()
				: getDisplayName() + " " + name;
	}

	/** The direction the shape points in: the third axis of its frame. */
	public Vector3d getDirection() {
		return frame != null ? frame.getZAxis() : null;
	}

	public String getAxisLabel() {
		return getOrientationLabel();
	}

	/** The defaults of the key, with drawing settings under "settings". */
	public PropertyMap applyDefaults(String key, PropertyMap defaults) {
		PropertyMap properties = new PropertyMap();
		// The defaults are copied, so the given map is not changed.
		if (defaults != null)
			properties.putAll(defaults);
		// "settings" always gets a new ShapeSettings, replacing any given under that key.
		properties.put("settings", new ShapeSettings());
		return properties;
	}

	/** Whether the shape is one half of a split pair. */
	public boolean isSplit() {
		return MotionConfig.findPeer(this) != null;
	}

	/** Sets the views up with the options, where they are given. */
	public void initViews(LoadOptions loadOptions) {
		// Null keeps the earlier options, but configure is still called with null.
		if (loadOptions != null)
			options = loadOptions;
		configure(loadOptions);
	}

	/** The path of the shape's source file, from its options; null where it has none. */
	public String getPath() {
		Object path = options != null ? options.get("path") : null;
		// Any object under "path" is turned into text by its toString.
		return path != null ? path.toString() : null;
	}

	public ConnectOptions getGeometry() {
		return getCoordinates() != null ? getCoordinates() : getContext();
	}

	/** The origin of the shape's frame, or of the document where it has none. */
	public PointTuple getOriginPoint() {
		// A new point at zero where there is no frame.
		return frame != null ? frame.getCenterPoint() : new Point3f();
	}

	public PropertyMap buildRecord() {
		return getDistanceProperties();
	}

	/** Puts the frames and sizes of a shape record; see {@link Connection2#addGeometry}. */
	public static void populate(PropertyMap record, int index, String type, AxisFrame source, double sizeX,
			double sizeY, AxisFrame frame, ConnectOptions geometry) {
		addGeometry(record, index, type, source, sizeX, sizeY, frame, geometry);
	}

	public boolean selectAt(ShapeOverlay overlay, Node2 node, ActionEvent2 event, int x, int y, Point3 point,
			boolean additive, Document4 document) {
		return handleMouse(overlay, node, event, x, y, point, additive, document);
	}

	/** Marks the shape to be drawn again. */
	public void invalidate() {
		setDirty(true);
	}

	/** Computes the shape's points again. */
	public void rebuildGeometry() {
		recompute();
	}

	/** Scales the marks with the shape's size. */
	public void refreshScale() {
		displaySize = scale;
	}

	public void render(BranchGroup group, Node2 node, RenderState state) {
		// Only the PICKING state draws for picking; every other state draws for display.
		buildScene(group, node, state == RenderState.PICKING ? RenderHint.PICKING : RenderHint.DISPLAY);
	}

	/** The colour the shape is drawn in where no state colours it. */
	public Color defaultColor() {
		return Color.YELLOW;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getFlag(boolean withHighlight) {
		return getDisplayState(withHighlight);
	}

	/** Takes the selected state from the view's selection. */
	public void updateFrom(Set<Object> selection) {
		// A null selection deselects the shape.
		setSelected(selection != null && selection.contains(this));
	}

	public boolean isIntersecting(Set<Object> selection, boolean deep, boolean direct) {
		return selection != null && selection.contains(this);
	}

	/** Whether the shape is drawn as marked. */
	public boolean getDrawMode() {
		return isMarked();
	}

	public boolean getDrawStyle() {
		return isHighlighted();
	}

	/** Draws the grid and arc points as the contour and base outline; see {@link Connection2#drawContour}. */
	public void drawPath(BranchGroup group, List<Point3f> grid, List<Point3f> arc,
			AxisFrame frame, Node2 node, boolean show, boolean dashed, boolean filled, boolean closed, boolean enabled,
			String key, boolean axes, boolean marked, boolean highlighted, int flag, Color color, int vertex) {
		// The contour is shown only where both show and enabled are true.
		drawContour(group, grid, arc, frame, node, show && enabled, dashed, filled, closed, getLineStyle(), key, axes,
				marked, highlighted, flag, getLayer(), vertex);
	}

	/** Draws the crosshair of the shape's frame. */
	public void renderSupport(BranchGroup group, Node2 node) {
		// The crosshair's size is the mark scale, but no less than 0.05.
		if (frame != null)
			drawCrosshair(group, node, frame, Math.max(scale, 0.05f), 1, getLineStyle(), getLayer(), isSelected(),
					isHighlighted(), toViewKey(node.getViewName()));
	}

	public void paintLabel(Node2 node, Graphics2D graphics) {
		paint(node, graphics);
	}

	/** The point the shape's marker is drawn at: its frame's origin. */
	public Point3 getCurve() {
		return frame != null ? frame.getOrigin() : null;
	}

	public int getStep() {
		return stage;
	}

	public void drawLabelText(Node2 node, Graphics2D graphics) {
		paintLabels(node, graphics);
	}

	public List<String> getInfoLines() {
		List<String> lines = new ArrayList<>();
		lines.add(getDisplayName());
		return lines;
	}

	/** Reads "key value" lines: the name. */
	public void loadFromLines(List<String> lines, Criteria criteria) {
		for (String line : lines) {
			// Splits at the first run of whitespace only, so the name may hold spaces; the key
			// matches in any case, so "NAME Main pump" gives "Main pump". Other lines are ignored,
			// and a later name line wins.
			String[] parts = line.split("\\s+", 2);
			if (parts.length == 2 && parts[0].equalsIgnoreCase("name"))
				setName(parts[1].trim());
		}
	}

	public void refreshView() {
		notifyChanged();
	}

	@Override
	public Tool getBounds() {
		Tool tool = new Tool();
		tool.include(super.getBounds());
		return tool;
	}

	public List<Point3> getIntersections(Point3 point) {
		return getProjections(point);
	}

	public int resolveKind() {
		return getOrientationState();
	}

	/** The check state of the value under the key: 1 passed, 0 failed, -1 not checked. */
	public int lookupIndex(String key) {
		return getStatus(key);
	}

	/** Takes the shape's frame from its source; false where it has none. */
	public boolean assignFromSource() {
		return initContour();
	}

	/** The frame named in the options, else the source. */
	public AxisFrame getConfiguredFrame() {
		Object configured = options != null ? options.get("frame") : null;
		// Only an AxisFrame under "frame" counts; anything else there falls back to the source.
		return configured instanceof AxisFrame ? (AxisFrame) configured : source;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
		// Only setting it to true sets the timestamp.
		if (changed)
			setTimestamp(new Date(), true);
	}

	public int pickIndex(int x, int y, Node2 node, Point3 point, double tolerance) {
		return pickVertex(x, y, node, point, tolerance);
	}

	public PropertyMap copyState() {
		return toProperties();
	}

	public void applyTransform(TransformTarget target, Transform transform) {
		applyTransform((TransformRequest) target, transform);
	}

	public boolean hasSource() {
		return source != null;
	}

	public AxisFrame getSource() {
		return source;
	}

	public void setSource(AxisFrame source) {
		this.source = source;
	}

	/** Writes the shape's name and sizes. */
	public void save(SaveContext context) {
		try {
			// Name, then sizeX, then sizeY: load reads them in the same order, so the two must
			// change together. A null name is written as empty text.
			context.getOutput().writeUTF(getName() != null ? getName() : "");
			context.getOutput().writeDouble(sizeX);
			context.getOutput().writeDouble(sizeY);
		} catch (IOException e) {
			// A write failure is logged and not passed on to the caller.
			Log.log.error(Log.describe(e));
		}
	}

	/** Reads what {@link #save} wrote. */
	public boolean load(DataInputStream stream, String header, String version) {
		try {
			// On a failed read, the name or sizes read before the failure stay set.
			setName(stream.readUTF());
			sizeX = stream.readDouble();
			sizeY = stream.readDouble();
			return true;
		} catch (IOException e) {
			// A failed read is logged at debug level only; the false result tells the caller.
			Log.log.debug(Log.describe(e));
			return false;
		}
	}

	public Point3f getCenter() {
		return frame != null ? frame.getCenterPoint() : null;
	}

	public List<Point3f> getPrimaryPoints() {
		return getOutlinePoints();
	}

	public List<Point3f> getSecondaryPoints() {
		return getBaseOutline();
	}

	public Map<Binding, String> getAxisNames() {
		// A new empty map on each call.
		return new LinkedHashMap<>();
	}

	public Map<Binding, String> getAxisValues() {
		return new LinkedHashMap<>();
	}

	public boolean autoAlign() {
		return fitContour();
	}

	public Stream<Binding> getExtraKeys() {
		return Stream.empty();
	}

	public Object getProperty(Binding binding) {
		return getValue(binding);
	}

	public boolean setProperty(Binding binding, Object value, boolean notify) {
		return setValue(binding, value, notify);
	}

	public List<javafx.util.Pair<String, String>> getProperties(String name) {
		return getLabels(name);
	}

	/** The unit of the shape's lengths. */
	public String getUnit() {
		return MotionConfig.getPrimaryUnit();
	}

	/** The shape's property as text, or null where it has none. */
	public String lookupAttribute(String key) {
		Object value = getProperty(key);
		return value != null ? value.toString() : null;
	}

	/** The diameter of the shape: the larger of its sizes, as text. */
	public String getDiameter() {
		return getFormattedValue("diameter");
	}

	public String getRadiusDefault() {
		return getFormattedValue("radius");
	}

	/** The property as text with its unit. */
	public String formatKey(String key) {
		String unit = getUnit(key);
		// An empty unit adds nothing; 12.5 with the unit "mm" gives "12.50 mm".
		return getFormattedValue(key) + (unit.isEmpty() ? "" : " " + unit);
	}

	/** Whether the shape has a frame to stand on. */
	public boolean isValid() {
		return frame != null;
	}

	/** Where the ray meets the shape's plane; null where it does not. */
	public Hit intersect(Point3 origin, Vector3d direction) {
		if (frame == null)
			return null;
		Vector3d normal = frame.getZAxis();
		double denom = normal.dot(direction);
		// A ray parallel to the plane has no single hit, so null.
		if (denom == 0)
			return null;
		// t along the ray from the signed distance, as in AxisFrame.pick; a hit behind the ray's
		// origin is dropped.
		double t = -frame.distanceTo(origin) * normal.length() / denom;
		if (t < 0)
			return null;
		Point3 p = new Point3(origin);
		p.scaleAdd(t, direction, origin);
		// The distance is t times the ray's length, so a direction not of length one still gives a
		// true distance.
		return new Hit(p, t * direction.length());
	}

	/** Forgets the shape's frame and cached values; with propagate, its children's too. */
	public void clear(boolean propagate) {
		// Drops the frame, starts a new trace list and empties the text cache; properties,
		// statuses and units stay.
		frame = null;
		trace = new ArrayList<>();
		clearCache();
		// With propagate, every descendant is cleared, depth first.
		if (propagate)
			for (BaseShape child : getChildren())
				child.clear(true);
	}
}
