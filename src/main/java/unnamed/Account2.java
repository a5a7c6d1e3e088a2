package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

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

	public Account2(SaveCallback root) {
		this.root = root;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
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
}
