package unnamed;

/** A component that occupies a box in space and measures values in its own scale. */
public class Column extends Component2 implements Balance {

	private final double minX, minY, minZ, maxX, maxY, maxZ;
	private final double scale;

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

	public boolean contains(double x, double y, double z) {
		return x >= minX && x <= maxX && y >= minY && y <= maxY && z >= minZ && z <= maxZ;
	}
}
