package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A node of a resource tree as it is read: its name, its properties and the nodes below it. */
public class ResourceNode {

	private String name;
	private PropertyMap properties;
	private ResourceNode parent;
	private final List<ResourceNode> children = new ArrayList<>();
	private boolean complete;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public PropertyMap getProperties() {
		return properties;
	}

	public void setProperties(PropertyMap properties) {
		this.properties = properties;
	}

	public ResourceNode getParent() {
		return parent;
	}

	public void addChild(ResourceNode child) {
		// The back link lets getDetails walk up; a child added to a second parent keeps only that
		// one as parent but stays listed under both.
		child.parent = this;
		children.add(child);
	}

	public List<ResourceNode> getChildren() {
		// The live list: a child added through it gets no parent link.
		return children;
	}

	public ResourceNode getChild(int index) {
		return children.get(index);
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	public boolean hasChildNodes() {
		return hasChildren();
	}

	/** The path of the node: the names from the root down, joined by '/'. */
	public String getDetails() {
		// Built from the root down: a root "a" with a child "b" gives "a/b"; a null name shows as
		// "null".
		return parent == null ? String.valueOf(name) : parent.getDetails() + "/" + name;
	}

	/** Marks the tree as read completely. */
	public void setComplete(boolean complete) {
		this.complete = complete;
	}
}
