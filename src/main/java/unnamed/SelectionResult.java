package unnamed;

import org.jdesktop.swingx.treetable.AbstractMutableTreeTableNode;

/** A row of a tree table: it wraps a content node, and holds rows for the node's children. */
public class SelectionResult extends AbstractMutableTreeTableNode {

	/** What a pick in a view gives back to its caller: it was taken, or it failed. */
	public static final SelectionResult SUCCESS = new SelectionResult(null);
	/**
	 * SUCCESS and FAILED are equal empty nodes, so they must be told apart with ==, not by
	 * content.
	 */
	public static final SelectionResult FAILED = new SelectionResult(null);

	public SelectionResult(TreeNode node) {
		super(node, true);
		// Child rows are built once, recursively, when the row is made; later changes to the
		// node's children are not reflected.
		if (node != null)
			for (TreeNode child : node.getChildren())
				add(new SelectionResult(child));
	}

	public TreeNode getNode() {
		return (TreeNode) getUserObject();
	}

	@Override
	public Object getValueAt(int column) {
		Buildable content = getNode() == null ? null : getNode().getContent();
		return content == null ? null : content.toString();
	}

	@Override
	public int getColumnCount() {
		return 1;
	}
}
