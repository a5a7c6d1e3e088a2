package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** An item of the document that holds other items; the root item belongs to the workspace. */
public class CompositeItem {

	private final CompositeItem parent;
	private final Workspace container;
	private final List<Object> items = new ArrayList<>();
	private final List<String> materials = new ArrayList<>();

	private long id;
	private String name;
	private String text;
	private double value;
	private Date created = new Date();
	private Date modified;
	private boolean flagged;
	private Category category;
	private String comment;
	private Color color = Color.WHITE;
	private int sortOrder;

	public CompositeItem(CompositeItem parent, Workspace container) {
		this.parent = parent;
		this.container = container;
	}

	public CompositeItem getRoot() {
		// Parents must not form a cycle, or this walk never ends.
		return parent == null ? this : parent.getRoot();
	}

	/** The workspace of the root item. */
	public Workspace getContainer() {
		// Only the root's workspace counts; the one given to a child is ignored.
		return parent == null ? container : getRoot().getContainer();
	}

	/** Whether the item can be drawn transparent: it can where its model has materials. */
	public boolean supportsTransparency() {
		// A child asks the root, so it can be drawn transparent even when its own list is empty.
		return !getMaterials(true).isEmpty();
	}

	public List<Object> getItems() {
		return items;
	}

	/** The names of the materials the items use; of the whole model where all is set. */
	public List<String> getMaterials(boolean all) {
		// Otherwise this item's own list, returned as it is, so changes to it change the item.
		return all && parent != null ? getRoot().getMaterials(true) : materials;
	}

	public CompositeItem getParent() {
		return parent;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public double getValue() {
		return value;
	}

	public void setValue(double value) {
		this.value = value;
	}

	public Date getCreated() {
		return created;
	}

	/** When the item was last changed; null where it never was. */
	public Date getModified() {
		return modified;
	}

	public void setModified(Date modified) {
		this.modified = modified;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	/** The item's values by name, as {@link #fromPropertyBag} reads them. */
	public PropertyBag toPropertyBag() {
		PropertyBag bag = new PropertyBag();
		bag.put("id", id);
		// A root writes parent 0.
		bag.put("parent", parent != null ? parent.getId() : 0L);
		bag.put("name", name);
		bag.put("text", text);
		bag.put("value", value);
		bag.put("created", created);
		bag.put("modified", modified);
		bag.put("flagged", flagged);
		// Only the category's code is written.
		bag.put("category", category != null ? category.getCode() : null);
		bag.put("comment", comment);
		// getRGB includes alpha, which fromPropertyBag keeps by passing true to Color.
		bag.put("color", color.getRGB());
		bag.put("sortOrder", sortOrder);
		return bag;
	}

	/** A free item with the values of {@link #toPropertyBag}; its parent and category are not restored. */
	public static CompositeItem fromPropertyBag(PropertyBag bag) {
		CompositeItem item = new CompositeItem(null, null);
		// Read through Number, so an Integer where a Long was written still reads.
		item.id = ((Number) bag.getOrDefault("id", 0L)).longValue();
		item.name = (String) bag.get("name");
		item.text = (String) bag.get("text");
		item.value = ((Number) bag.getOrDefault("value", 0.0)).doubleValue();
		// A missing date keeps the new item's own creation time, that is, now.
		item.created = (Date) bag.getOrDefault("created", item.created);
		item.modified = (Date) bag.get("modified");
		// Anything but Boolean.TRUE, null included, reads as false.
		item.flagged = Boolean.TRUE.equals(bag.get("flagged"));
		item.comment = (String) bag.get("comment");
		item.color = new Color(((Number) bag.getOrDefault("color", item.color.getRGB())).intValue(), true);
		item.sortOrder = ((Number) bag.getOrDefault("sortOrder", 0)).intValue();
		return item;
	}
}
