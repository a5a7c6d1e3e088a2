package unnamed;

import geometry.Point3;
import geometry.Point3f;

/** An element of a column, shown by its label. */
public class ElementData {

	/**
	 * Null until it is set; createDefault leaves it null.
	 */
	private String label;

	/**
	 * Final and changed in place; getPosition returns this object, so changing that object moves
	 * the element.
	 */
	private final Point3f position = new Point3f();
	private long value;
	private ElementType type = ElementType.USER_DEFINED;
	private boolean editable = true;
	private boolean active = true;
	private String comment = "";

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/** Where the element stands. */
	public Point3f getPosition() {
		return position;
	}

	/** The value measured at the element. */
	public long getValue() {
		return value;
	}

	/** An element at the origin, with no precision of its own. */
	public static ElementData createDefault() {
		// Has value 0, no label, and type USER_DEFINED; it is editable and active, with an empty
		// comment.
		return new ElementData();
	}

	/** An element at the point, with the double precision of its coordinates. */
	public static ElementData fromPoint3(Point3 point) {
		ElementData element = new ElementData();
		element.position.set(point);
		// The value holds the bit width of the coordinates: 64 for a Point3.
		element.value = Double.SIZE;
		return element;
	}

	/** An element at the point, with the float precision of its coordinates. */
	public static ElementData fromPoint3f(Point3f point) {
		ElementData element = new ElementData();
		element.position.set(point);
		// For a Point3f this is 32.
		element.value = Float.SIZE;
		return element;
	}

	/** Where the element comes from; USER_DEFINED for one the user added. */
	public ElementType getType() {
		return type;
	}

	public void setType(ElementType type) {
		this.type = type;
	}

	public boolean isEditable() {
		return editable;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/** Takes over the other element's label, position, value, kind, state and comment. */
	public void copyFrom(ElementData other) {
		label = other.label;
		// The position is copied into this element's own point rather than shared.
		position.set(other.position);
		value = other.value;
		type = other.type;
		editable = other.editable;
		active = other.active;
		comment = other.comment;
	}

	public void setValue(long value) {
		this.value = value;
	}
}
