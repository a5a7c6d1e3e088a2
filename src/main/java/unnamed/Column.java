package unnamed;

import java.awt.Color;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import geometry.Point3;
import geometry.Transform2;
import geometry.Transform;
import geometry.Vector3d;
import org.jogamp.vecmath.Matrix3d;
import org.jogamp.vecmath.Matrix3f;
import org.jogamp.vecmath.Vector3f;

/** A component that occupies a box in space and measures values in its own scale. */
public class Column extends Component2 implements Balance, Joint {

	/**
	 * The box and the scale never change. Another size means another column.
	 */
	private final double minX, minY, minZ, maxX, maxY, maxZ;
	private final double scale;
	private final List<ElementData> elements = new ArrayList<ElementData>();

	private String name;
	private final Map<String, Boolean> entrySelected = new LinkedHashMap<>();
	private final Map<String, String> entryDescriptions = new HashMap<>();
	/** The create mode code of the kind of object the column holds; -1 where it has none. */
	private int criterion = -1;
	private static long lastId;
	/**
	 * Ids count up from 1 in the order columns are made.
	 */
	private final long id = ++lastId;
	private final PropertyMap propertyMap = new PropertyMap();
	private final Transform2 transform = new Transform2();
	/** Whether the boxes of shapes are painted over the views. */
	public static boolean showBounds;
	private boolean visible = true;
	private boolean highlighted;
	private String style = "";
	private String tag = "";
	private Color color = Color.LIGHT_GRAY;
	private SolidBody body;
	private boolean editable = true;
	private boolean modified;
	private boolean locked;
	private int type;
	/**
	 * Integer.MIN_VALUE, not Long.MIN_VALUE, marks "no parent". Compare against that value.
	 */
	private long parentId = Integer.MIN_VALUE;
	private long sequence;

	public Column(double minX, double minY, double minZ, double maxX, double maxY, double maxZ, double scale) {
		this.minX = minX;
		this.minY = minY;
		this.minZ = minZ;
		this.maxX = maxX;
		this.maxY = maxY;
		this.maxZ = maxZ;
		this.scale = scale;
	}

	/** The value in this column's scale: numbers are scaled, text is read as a number. */
	public double valueOf(Object value) {
		// Text is read with Double.parseDouble, so "2,5" and null throw NumberFormatException.
		if (value instanceof Number)
			return ((Number) value).doubleValue() * scale;
		return Double.parseDouble(String.valueOf(value).trim()) * scale;
	}

	public List<ElementData> getElements() {
		return elements;
	}

	public boolean contains(double x, double y, double z) {
		// All faces of the box are inclusive.
		return x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The name without the number that tells columns of one kind apart: "Plate 2" is "Plate". */
	public String getBaseName() {
		// Only trailing digits go: "Plate 12" and "Plate12" both give "Plate", while "Plate 2b" is
		// unchanged.
		return name == null ? "" : name.replaceAll("\\s*\\d+$", "");
	}

	/** The name of a column that was given none: "Column" and its number. */
	public static String defaultName(int number) {
		return "Column " + number;
	}

	/** Whether the box holds anything to export. */
	public boolean isDataExportable() {
		// A flat box still counts. Only min above max on some axis makes it empty.
		return maxX >= minX && maxY >= minY && maxZ >= minZ;
	}

	public boolean isSummaryExportable() {
		return isDataExportable();
	}

	public List<String> getHeaders() {
		// The order must match getValues, which writes the values under these headers.
		return List.of("name", "minX", "minY", "minZ", "maxX", "maxY", "maxZ", "scale");
	}

	public List<String> getValues() {
		return List.of(String.valueOf(name), String.valueOf(minX), String.valueOf(minY), String.valueOf(minZ),
				String.valueOf(maxX), String.valueOf(maxY), String.valueOf(maxZ), String.valueOf(scale));
	}

	/** Writes the values as a tab separated line. */
	public void write(BufferedWriter writer) throws IOException {
		writer.write(String.join("\t", getValues()));
		writer.newLine();
	}

	/** Writes the name and the size of the box in its scale. */
	public void writeSummary(BufferedWriter writer) throws IOException {
		// The sizes are scaled. A null name is written as "null".
		writer.write(name + "\t" + (maxX - minX) * scale + "\t" + (maxY - minY) * scale + "\t" + (maxZ - minZ) * scale);
		writer.newLine();
	}

	/** Writes the two corners of the box, transformed. */
	public void writeGeometry(GeometryWriter writer, Transform transform) throws IOException {
		writer.writeVertex(Geo.transform(new Point3(minX, minY, minZ), transform));
		writer.writeVertex(Geo.transform(new Point3(maxX, maxY, maxZ), transform));
	}

	/** Lists the named entry with its description, selected or not. */
	public void setEntry(String name, String description, boolean selected) {
		entryDescriptions.put(name, description);
		// The description is stored even when the entry was listed before.
		setEntry(name, selected);
	}

	public void setEntry(String name, boolean selected) {
		entrySelected.put(name, selected);
	}

	/** The number of elements in the column. */
	public int size() {
		return elements.size();
	}

	public int getCriterion() {
		return criterion;
	}

	public void setCriterion(int criterion) {
		this.criterion = criterion;
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public PropertyMap getPropertyMap() {
		return propertyMap;
	}

	@Override
	public void applyTransform(Transform t, PropertyMap state, boolean restore, boolean translate, boolean rotate,
			boolean scale) {
		// Only with a state given are all properties replaced, so a null state keeps the current
		// ones.
		if (restore && state != null) {
			propertyMap.clear();
			propertyMap.putAll(state);
		}
		if (translate)
			transform.setTranslation(new Vector3f((float) t.m03, (float) t.m13, (float) t.m23));
		// Rotation and scale are set separately, so each flag changes only its own part.
		if (rotate) {
			Matrix3d rotation = new Matrix3d();
			t.get(rotation);
			transform.setRotation(new Matrix3f(rotation));
		}
		if (scale)
			transform.setScale((float) t.getScale());
	}

	@Override
	public Transform2 getTransform() {
		return transform;
	}

	@Override
	public void setTranslation(Vector3 translation) {
		transform.setTranslation(new Vector3f(translation));
	}

	@Override
	public ElementData resolve(String reference) {
		// The first element with an equal label wins. A null reference matches none.
		for (ElementData element : elements)
			if (element.getLabel() != null && element.getLabel().equals(reference))
				return element;
		return null;
	}

	/** The solid the column is drawn and measured as: by default its box. */
	protected SolidBody createBody() {
		SolidBody box = BodyFactory.create(SolidBody.BOX);
		Transform t = new Transform();
		// The diagonal holds half the extent on each axis. For x from 0 to 4, the centre is 2 and
		// the half extent is 2.
		t.setTranslation(new Vector3d((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2));
		t.m00 = (maxX - minX) / 2;
		t.m11 = (maxY - minY) / 2;
		t.m22 = (maxZ - minZ) / 2;
		box.setTransform(t);
		return box;
	}

	public SolidBody getBody() {
		// The solid is made on first use and kept until update replaces it.
		if (body == null)
			body = createBody();
		return body;
	}

	/** Computes the solid again after the column's placement or size changed. */
	public void update() {
		body = createBody();
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** A column has one visibility, the same in every view. */
	@Override
	public void setVisibleInPov(boolean visible, boolean notify) {
		setVisible(visible);
	}

	@Override
	public void setVisibleInTopView(boolean visible, boolean notify) {
		setVisible(visible);
	}

	@Override
	public void setVisibleIn3D(boolean visible, boolean notify) {
		setVisible(visible);
	}

	@Override
	public void setVisibleInAllViews(boolean visible, boolean notify) {
		setVisible(visible);
	}

	/** Shows the column, in every layer. */
	@Override
	public void isolate(LayerFlag layer, boolean notify) {
		setVisible(true);
	}

	/** Draws the column brighter from now on, as highlighted elements are drawn. */
	@Override
	public void highlight() {
		highlighted = true;
	}

	public String getStyle() {
		return style;
	}

	/** Sets the line style; with refresh the solid is computed again. */
	public void setStyle(String style, boolean refresh) {
		this.style = style;
		if (refresh)
			update();
	}

	public Color getColor() {
		return color;
	}

	/** Sets the colour; with refresh the solid is computed again. */
	public void setColor(Color color, boolean refresh, boolean notify) {
		this.color = color;
		if (refresh)
			update();
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/** The distance of the point from the solid's surface, negative inside. */
	public double distance(double x, double y, double z) {
		return getBody().distance(x, y, z);
	}

	public Bounds bounds() {
		return getBody().bounds();
	}

	/** Where the plane through the point with the normal cuts the solid. */
	public PlaneSection section(Point3 point, Vector3d normal) {
		return getBody().section(point, normal);
	}

	/** The branch that shows the column in the view, its user data the owner; null while it is hidden. */
	public Rendered createNode(Node2 view, Object owner) {
		// A hidden column still yields a Rendered, whose node is null.
		if (!visible)
			return new Rendered(null);
		RenderNode node = new RenderNode(owner);
		// A highlighted column uses the brighter shade of its colour.
		node.addChild(getBody().toShape(highlighted ? color.brighter() : color, style));
		return new Rendered(node);
	}

	/** The result of drawing a column: the branch, or null. */
	public static class Rendered {
		public final RenderNode node;

		public Rendered(RenderNode node) {
			this.node = node;
		}
	}

	/** Whether the user may change the column's elements. */
	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	/** The options of the document the column belongs to; null for a column of no document. */
	public ConnectOptions getConnectOptions() {
		// In this class the result is always null.
		return null;
	}

	/** Names the column; with notify it is marked modified. */
	public void setLabel(String label, boolean notify) {
		setName(label);
		if (notify)
			setModified(true);
	}

	/** Computes the solid of the column. */
	public void build() {
		update();
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/** Takes in a change of the column: its solid is computed again and it is marked modified. */
	public void notifyChange(ChangeType change, boolean quiet) {
		update();
		setModified(true);
	}

	/** The number of elements that came with the column, not added by the user. */
	public int getFixedCount() {
		// Every element that is not user defined counts, wherever it sits in the list.
		int count = 0;
		for (ElementData element : elements)
			if (element.getType() != ElementType.USER_DEFINED)
				count++;
		return count;
	}

	/** Keeps, of the elements that the user added, the last ones, as many as given: those that the last save added. */
	public void setUserDefinedCount(int userDefinedCount) {
		List<ElementData> added = elements.stream().filter(element -> element.getType() == ElementType.USER_DEFINED).toList();
		// The count must lie between 0 and the number of user defined elements, or subList throws.
		// With 5 added and a count of 2, the first 3 are removed.
		elements.removeAll(added.subList(0, added.size() - userDefinedCount));
	}

	public ElementData getElement(int index) {
		return elements.get(index);
	}

	/** Adds a user defined element with the value, and returns it. */
	public ElementData addElement(long value) {
		ElementData element = new ElementData();
		element.setValue(value);
		elements.add(element);
		// Adding marks the column modified without rebuilding its solid.
		modified = true;
		return element;
	}

	/** Whether the row's element may be removed: only one the user added, in an editable column. */
	public FieldState getState(int row) {
		// This relies on the fixed elements coming first in the list, since rows from the fixed
		// count on are editable.
		return editable && row >= getFixedCount() ? FieldState.ENABLED : FieldState.READ_ONLY;
	}

	/** The names of the active elements. */
	public List<String> getInitialItems() {
		List<String> names = new ArrayList<>();
		for (ElementData element : elements)
			if (element.isActive())
				names.add(element.getLabel());
		return names;
	}

	/** Makes the named elements active and the others not; with modify, the column counts as changed. */
	public void applyItems(List<String> activeNames, boolean modify) {
		for (ElementData element : elements)
			element.setActive(activeNames.contains(element.getLabel()));
		if (modify)
			modified = true;
	}

	/** The kind of the column, as its file numbers it. */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public static String typeName(int type) {
		return "type " + type;
	}

	/** The id of the tree node the column belongs below; Integer.MIN_VALUE where none. */
	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	/** The column's place in the order its file lists them. */
	public long getSequence() {
		return sequence;
	}

	public void setSequence(long sequence) {
		this.sequence = sequence;
	}

	/** Whether the column's box is a box and its scale not zero. */
	public boolean isValid() {
		// Unlike isDataExportable, this also needs a scale other than zero.
		return minX <= maxX && minY <= maxY && minZ <= maxZ && scale != 0;
	}

	/** Moves and turns the column by the transform. */
	public void apply(Transform t) {
		// The transform's scale and the column's properties stay untouched.
		applyTransform(t, null, false, true, true, false);
	}

	/** Sets a property of the column; where refresh is set, it is drawn anew. */
	public void setAttribute(String key, String value, boolean refresh) {
		propertyMap.put(key, value);
		// Without refresh the cached solid keeps its old form.
		if (refresh)
			update();
	}

	/** Ends the reading of the column: it is drawn anew. */
	public void finish() {
		update();
	}
}
