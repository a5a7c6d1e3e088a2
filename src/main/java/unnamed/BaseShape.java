package unnamed;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import geometry.Vector3d;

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
	/** The frame stored on the shape, null when it has none, and the frames of its ends by number. */
	private AxisFrame frame;
	private final Map<Integer, AxisFrame> endFrames = new HashMap<>();
	private double value;

	public AxisFrame getPlacement() {
		return placement;
	}

	public geometry.Point3 getOrigin() {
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

	public AxisFrame getFrame(int item) {
		return endFrames.get(item);
	}

	public void setFrame(int item, AxisFrame frame) {
		endFrames.put(item, frame);
	}

	/** The shape's measured value. */
	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	private AppContext2 appContext;
	private ConnectOptions coordinates;
	private final PropertyMap properties = new PropertyMap();
	private final Map<String, Integer> statuses = new HashMap<>();
	private final Map<String, String> units = new HashMap<>();
	private final Map<String, String> formatted = new HashMap<>();
	private final List<BaseShape> children = new ArrayList<>();
	private String name = "";
	private String displayName;
	private String typeName = "";
	private String type = "";
	private String category = "";
	private String kind = "";
	private String tag = "";
	private String info = "";
	private int position;
	private int unitSystem, altUnitSystem, rangeSystem;
	private int activeState = -1, flagState = -1;
	private byte capabilities, flags;
	private boolean locked, marked, complete, extendedTools;
	private boolean selectable = true, editable = true;
	private ChangeType lastChange;
	private Vector3d orientation = new Vector3d(0, 0, 1);

	public BaseShape() {
	}

	public BaseShape(AppContext2 appContext, ConnectOptions coordinates) {
		this.appContext = appContext;
		this.coordinates = coordinates;
	}

	public AppContext2 getAppContext() {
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
		formatted.remove(key);
	}

	/** Takes the given properties; a transforming change also marks the shape to be computed again. */
	public void applyProperties(PropertyMap values, boolean transform) {
		if (values != null)
			for (Map.Entry<String, Object> e : values.entrySet())
				setProperty(e.getKey(), e.getValue());
		if (transform)
			markChanged(ChangeType.RECALCULATE_SHAPE, true);
	}

	/** The property as text, numbers with two decimals; kept until {@link #clearCache()}. */
	public String getFormattedValue(String key) {
		return formatted.computeIfAbsent(key, k -> {
			Object value = properties.get(k);
			if (value == null)
				return "";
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
		return statuses.getOrDefault(key, -1);
	}

	public void setStatus(String key, int status) {
		statuses.put(key, status);
	}

	public int getCheckState(int level) {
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

	public void setActiveState(int activeState) {
		this.activeState = activeState;
	}

	public int getFlagState() {
		return flagState;
	}

	public void setFlagState(int flagState) {
		this.flagState = flagState;
	}

	public void markChanged(ChangeType change, boolean notify) {
		lastChange = change;
		if (notify)
			setTimestamp(new Date(), true);
	}

	public ChangeType getLastChange() {
		return lastChange;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName != null ? displayName : name;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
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

	public int getUnitSystem() {
		return unitSystem;
	}

	public int getAltUnitSystem() {
		return altUnitSystem;
	}

	public int getRangeSystem() {
		return rangeSystem;
	}

	public void setUnitSystems(int unitSystem, int altUnitSystem, int rangeSystem) {
		this.unitSystem = unitSystem;
		this.altUnitSystem = altUnitSystem;
		this.rangeSystem = rangeSystem;
	}

	public Vector3d getOrientation() {
		return orientation;
	}

	public void setOrientation(Vector3d orientation) {
		this.orientation = orientation;
	}

	/** Whether the shape has the capability bits, such as 2 for detection. */
	public boolean supports(byte capability) {
		return (capabilities & capability) == capability;
	}

	public void setCapabilities(byte capabilities) {
		this.capabilities = capabilities;
	}

	public boolean hasFlag(byte flag) {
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

	public void setExtendedTools(boolean extendedTools) {
		this.extendedTools = extendedTools;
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
		for (Map.Entry<String, Object> e : properties.entrySet())
			text.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
		JOptionPane.showMessageDialog(null, text.toString(), getDisplayName(), JOptionPane.INFORMATION_MESSAGE);
	}

	/** Calls the public method of that name that takes as many strings as are given; null where there is none. */
	public Object invoke(String methodName, String[] params) {
		for (Method m : getClass().getMethods()) {
			if (m.getName().equals(methodName) && m.getParameterCount() == params.length
					&& Arrays.stream(m.getParameterTypes()).allMatch(t -> t == String.class)) {
				try {
					return m.invoke(this, (Object[]) params);
				} catch (ReflectiveOperationException e) {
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
}
