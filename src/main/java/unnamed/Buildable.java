package unnamed;

/** An object that can stand in a tree: it builds its own tree node and answers column lookups by name. */
public interface Buildable {

	/** A leaf node that holds this object. */
	default TreeNode build(boolean deep) {
		TreeNode node = new TreeNode();
		node.setValue(this);
		return node;
	}

	/** The value of the named property, read through its exposed getter. */
	default Object lookup(String name) {
		return PropertyLookup.getProperty(name, this);
	}
}
