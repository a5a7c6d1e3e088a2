package unnamed;

/** The content of a {@link TreeNode} built from a {@link TreeNode2}: its lookups go to that node's item. */
public class TreeNodeItem implements Buildable {

	private final TreeNode2 node;

	public TreeNodeItem(TreeNode2 node) {
		this.node = node;
	}

	@Override
	public Object lookup(String name) {
		return node.evaluate(name);
	}
}
