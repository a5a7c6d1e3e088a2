package unnamed;

/** An element of a column, shown by its label. */
public class ElementData {

	private String label;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	private final geometry.Point3f position = new geometry.Point3f();
	private double value;

	/** Where the element stands. */
	public geometry.Point3f getPosition() {
		return position;
	}

	/** The value measured at the element. */
	public double getValue() {
		return value;
	}
}
