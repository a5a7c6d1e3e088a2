package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A place in a stored file's tree: the node's data, its parent and its children. */
public class NodeRef {

	private final NodeRef parent;
	private final BaseNode data;
	private final List<NodeRef> children = new ArrayList<>();

	/** A node holding the data, added as the last child of the parent (where there is one). */
	public NodeRef(NodeRef parent, BaseNode data) {
		this.parent = parent;
		this.data = data;
		if (parent != null) {
			// A child adds itself to its parent, so creating the node links it; children keep
			// creation order.
			parent.children.add(this);
		}
	}

	public NodeRef getParent() {
		return parent;
	}

	public BaseNode getData() {
		return data;
	}

	public List<NodeRef> getChildren() {
		return children;
	}

	/** The first child whose data is of the type, or null. */
	public NodeRef findChild(NodeType type, ChildMode mode) {
		for (NodeRef child : children) {
			// Children without data are skipped, and the mode does not affect the search.
			if (child.data != null && child.data.getType() == type) {
				return child;
			}
		}
		return null;
	}
}
