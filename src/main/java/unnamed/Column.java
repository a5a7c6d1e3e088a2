package unnamed;

/** A component that occupies a box in space and measures values in its own scale. */
public class Column extends Component2 implements Balance {

	private final double minX, minY, minZ, maxX, maxY, maxZ;
	private final double scale;
	private final java.util.List<ElementData> elements = new java.util.ArrayList<ElementData>();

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
		if (value instanceof Number)
			return ((Number) value).doubleValue() * scale;
		return Double.parseDouble(String.valueOf(value).trim()) * scale;
	}

	public java.util.List<ElementData> getElements() {
		return elements;
	}

	public boolean contains(double x, double y, double z) {
		return x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ;
	}

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** The name without the number that tells columns of one kind apart: "Plate 2" is "Plate". */
	public String getBaseName() {
		return name == null ? "" : name.replaceAll("\\s*\\d+$", "");
	}

	/** The name of a column that was given none: "Column" and its number. */
	public static String defaultName(int number) {
		return "Column " + number;
	}

	/** Whether the box holds anything to export. */
	public boolean isDataExportable() {
		return maxX >= minX && maxY >= minY && maxZ >= minZ;
	}

	public boolean isSummaryExportable() {
		return isDataExportable();
	}

	public java.util.List<String> getHeaders() {
		return java.util.List.of("name", "minX", "minY", "minZ", "maxX", "maxY", "maxZ", "scale");
	}

	public java.util.List<String> getValues() {
		return java.util.List.of(String.valueOf(name), String.valueOf(minX), String.valueOf(minY), String.valueOf(minZ),
				String.valueOf(maxX), String.valueOf(maxY), String.valueOf(maxZ), String.valueOf(scale));
	}

	/** Writes the values as a tab separated line. */
	public void write(java.io.BufferedWriter writer) throws java.io.IOException {
		writer.write(String.join("\t", getValues()));
		writer.newLine();
	}

	/** Writes the name and the size of the box in its scale. */
	public void writeSummary(java.io.BufferedWriter writer) throws java.io.IOException {
		writer.write(name + "\t" + (maxX - minX) * scale + "\t" + (maxY - minY) * scale + "\t" + (maxZ - minZ) * scale);
		writer.newLine();
	}

	/** Writes the two corners of the box, transformed. */
	public void writeGeometry(GeometryWriter writer, geometry.Transform transform) throws java.io.IOException {
		writer.writeVertex(Geo.transform(new geometry.Point3(minX, minY, minZ), transform));
		writer.writeVertex(Geo.transform(new geometry.Point3(maxX, maxY, maxZ), transform));
	}

	private final java.util.Map<String, Boolean> entrySelected = new java.util.LinkedHashMap<>();
	private final java.util.Map<String, String> entryDescriptions = new java.util.HashMap<>();

	/** Lists the named entry with its description, selected or not. */
	public void setEntry(String name, String description, boolean selected) {
		entryDescriptions.put(name, description);
		setEntry(name, selected);
	}

	public void setEntry(String name, boolean selected) {
		entrySelected.put(name, selected);
	}

	/** The number of elements in the column. */
	public int size() {
		return elements.size();
	}

	/** The create mode code of the kind of object the column holds; -1 where it has none. */
	private int criterion = -1;

	public int getCriterion() {
		return criterion;
	}

	public void setCriterion(int criterion) {
		this.criterion = criterion;
	}

	private static long lastId;
	private final long id = ++lastId;
	private final PropertyMap propertyMap = new PropertyMap();
	private final geometry.Transform2 transform = new geometry.Transform2();

	@Override
	public long getId() {
		return id;
	}

	@Override
	public PropertyMap getPropertyMap() {
		return propertyMap;
	}

	@Override
	public void applyTransform(geometry.Transform t, PropertyMap state, boolean restore, boolean translate, boolean rotate,
			boolean scale) {
		if (restore && state != null) {
			propertyMap.clear();
			propertyMap.putAll(state);
		}
		if (translate)
			transform.setTranslation(new org.jogamp.vecmath.Vector3f((float) t.m03, (float) t.m13, (float) t.m23));
		if (rotate) {
			org.jogamp.vecmath.Matrix3d rotation = new org.jogamp.vecmath.Matrix3d();
			t.get(rotation);
			transform.setRotation(new org.jogamp.vecmath.Matrix3f(rotation));
		}
		if (scale)
			transform.setScale((float) t.getScale());
	}

	@Override
	public geometry.Transform2 getTransform() {
		return transform;
	}

	@Override
	public void setTranslation(Vector3 translation) {
		transform.setTranslation(new org.jogamp.vecmath.Vector3f(translation));
	}

	@Override
	public ElementData resolve(String reference) {
		for (ElementData element : elements)
			if (element.getLabel() != null && element.getLabel().equals(reference))
				return element;
		return null;
	}
}
