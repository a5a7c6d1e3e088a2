package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import geometry.Point3;
import geometry.Transform2;

/**
 * An entry of a saved sequence: a document with a number, a type, a status, a value and a note, named fields
 * and properties, and its place among the other entries (its parent, children and related entries).
 */
public class Account2 extends Document2 implements ScheduleItem {

	private int number;
	private ElementType type = ElementType.TagElements;
	private Messages status = Messages.DEFAULT;
	private double value;
	private String note;
	private final HashMap<String, Object> fields = new HashMap<String, Object>();
	private final HashMap<String, Object> properties = new HashMap<String, Object>();
	private SaveCallback root;
	private Account2 parent;
	private final ArrayList<Item> related = new ArrayList<Item>();

	private Account account;
	private final AxisValues axisValues = new AxisValues();
	private Transform2 transform;
	private Transform2 anchorTransform;
	private Vector3 offset = new Vector3();
	private Category category;
	private long amount;
	private ElementData element;
	private Point3 elementPosition;
	private ElementData resolvedReference;
	private PropertyMap propertyMap;
	private String id;
	private final ArrayList<Item> parents = new ArrayList<Item>();
	private boolean selected;

	public Account2(SaveCallback root) {
		this.root = root;
	}

	/** A keyframe of the sequence, in the account. */
	public Account2(SaveCallback root, Account account) {
		this(root);
		this.account = account;
	}

	public int getNumber() {
		return number;
	}

	public ElementType getType() {
		return type;
	}

	public void setType(ElementType type) {
		this.type = type;
	}

	public Messages getStatus() {
		return status;
	}

	public void setStatus(Messages status) {
		this.status = status;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public Object getField(String key) {
		return fields.get(key);
	}

	public void setField(String key, Object value) {
		fields.put(key, value);
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	public void setProperty(String key, Object value) {
		properties.put(key, value);
	}

	/** The sequence this entry belongs to. */
	public SaveCallback getRoot() {
		return root;
	}

	public Account2 getParent() {
		return parent;
	}

	public void setParent(Account2 parent) {
		this.parent = parent;
	}

	public void removeChild(Item child) {
		getChildren().remove(child);
	}

	public ArrayList<Item> getRelated() {
		return related;
	}

	/** The six axis values of an entry. */
	public static class AxisValues {
		public final AxisValue first = new AxisValue();
		public final AxisValue second = new AxisValue();
		public final AxisValue third = new AxisValue();
		public final AxisValue fourth = new AxisValue();
		public final AxisValue fifth = new AxisValue();
		public final AxisValue sixth = new AxisValue();
	}

	/** The balance the entry moves: its model. */
	public Balance getModel() {
		return getBalance();
	}

	public void setModel(Balance model) {
		setBalance(model);
	}

	public Transform2 getTransform() {
		return transform;
	}

	public void setTransform(Transform2 transform) {
		this.transform = transform;
	}

	/** Where the sequence's reference transform stands. */
	public Vector3 getBaseOffset() {
		Transform2 reference = root == null ? null : root.getReferenceTransform();
		return reference == null ? new Vector3() : new Vector3(reference.m03, reference.m13, reference.m23);
	}

	/** From the start of the entry's move to its end. */
	public Vector3 getOffset() {
		return offset;
	}

	public void setOffset(Vector3 offset) {
		this.offset = offset;
	}

	public AxisValues getAxisValues() {
		return axisValues;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	/** The sequence the keyframe belongs to. */
	public SaveCallback getSaveCallback() {
		return root;
	}

	public SaveCallback getOwner() {
		return root;
	}

	/** The keyframe's time in milliseconds. */
	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	/** The time in the unit that suits it. */
	public String getTiming() {
		Unit unit = BoolFormatter.suggestUnit(amount);
		return amount / unit.getMillis() + " " + unit;
	}

	/** What the sequence drives. */
	public String getMode() {
		return root == null || root.getKind() == null ? "" : root.getKind().name();
	}

	public String getComment() {
		return getNote();
	}

	/** Where the keyframe stands, from the sequence's reference transform. */
	public Transform2 getAnchorTransform() {
		return anchorTransform;
	}

	public void setAnchorTransform(Transform2 anchorTransform) {
		this.anchorTransform = anchorTransform;
	}

	/** The anchor less the translation of the sequence's reference transform, or null where there is no anchor. */
	public Transform2 getDeltaTransform() {
		if (anchorTransform == null)
			return null;
		Transform2 delta = new Transform2(anchorTransform);
		Transform2 reference = root == null ? null : root.getReferenceTransform();
		if (reference != null) {
			delta.m03 -= reference.m03;
			delta.m13 -= reference.m13;
			delta.m23 -= reference.m23;
		}
		return delta;
	}

	/** Places the keyframe: its anchor from the sequence's reference transform. */
	public void refresh() {
		if (anchorTransform == null)
			return;
		Transform2 reference = root == null ? null : root.getReferenceTransform();
		transform = new Transform2(anchorTransform);
		if (reference != null)
			transform.mul(reference, anchorTransform);
	}

	/** The element of the balance that the keyframe follows. */
	public ElementData getElement() {
		return element;
	}

	public void setElement(ElementData element) {
		this.element = element;
	}

	/** The details of the keyframe: its element's, or empty ones where it follows no element. */
	public ElementData getDetails() {
		return element != null ? element : new ElementData();
	}

	public void setElementPosition(Point3 elementPosition) {
		this.elementPosition = elementPosition;
	}

	/** The label of the element the keyframe follows, which a balance resolves to its own element. */
	public String getReference() {
		return element == null ? null : element.getLabel();
	}

	public void setResolvedReference(ElementData resolvedReference) {
		this.resolvedReference = resolvedReference;
	}

	public void setPropertyMap(PropertyMap propertyMap) {
		this.propertyMap = propertyMap;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/** The entries chosen as parents, while they are edited. */
	public ArrayList<Item> getParents() {
		return parents;
	}

	public void addParent(Item parent) {
		if (!parents.contains(parent))
			parents.add(parent);
	}

	public void removeParent(Item parent) {
		parents.remove(parent);
	}

	public void addChild(Account2 child) {
		if (!getChildren().contains(child))
			getChildren().add(child);
	}

	/** Makes the first entry among the chosen parents this entry's parent; none where none is chosen. */
	public void commitParents() {
		Account2 first = null;
		for (Item item : parents)
			if (item instanceof Account2) {
				first = (Account2) item;
				break;
			}
		setParent(first);
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/** Puts the entry back to where it starts: its status the default one, and not selected. */
	public void resetState() {
		status = Messages.DEFAULT;
		selected = false;
	}

	/** The date the entry stands for. */
	@Override
	public Calendar getDate() {
		return getCalendar();
	}

	/** Where the entry's row starts in a summary of its sequence: a row for each entry before it. */
	@Override
	public int getY() {
		return root == null ? 0 : Math.max(0, root.getItems().indexOf(this)) * Metrics.rowHeight;
	}
}
