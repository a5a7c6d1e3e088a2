package unnamed;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableNode;

/** The model of a tree table: a content tree whose rows show, per column, the property of that name. */
public class TreeModel extends DefaultTreeTableModel {

	private final String[] columnNames;

	public TreeModel(TreeNode root, String[] columnNames) {
		super(new SelectionResult(root), Arrays.asList((Object[]) columnNames));
		this.columnNames = columnNames;
	}

	public String[] getColumnNames() {
		return columnNames;
	}

	/** Shows a new content tree. */
	public void setData(TreeNode root) {
		setRoot(new SelectionResult(root));
	}

	@Override
	public Object getValueAt(Object node, int column) {
		if (!(node instanceof SelectionResult) || column < 0 || column >= columnNames.length)
			return null;
		TreeNode content = ((SelectionResult) node).getNode();
		Buildable value = content == null ? null : content.getContent();
		return value == null ? null : value.lookup(columnNames[column]);
	}

	@Override
	public boolean isCellEditable(Object node, int column) {
		return false;
	}

	/** The first row below start (the root where null), start included, whose content equals the target. */
	public SelectionResult findNode(Object target, SelectionResult start) {
		TreeTableNode from = start != null ? start : getRoot();
		if (!(from instanceof SelectionResult))
			return null;
		SelectionResult row = (SelectionResult) from;
		Buildable content = row.getNode() == null ? null : row.getNode().getContent();
		if (content != null && content.equals(target))
			return row;
		for (Enumeration<? extends TreeTableNode> e = row.children(); e.hasMoreElements();) {
			SelectionResult found = findNode(target, (SelectionResult) e.nextElement());
			if (found != null)
				return found;
		}
		return null;
	}

	/** A model whose headers show columnNames, and whose rows show the properties named by columnIdentifiers. */
	public TreeModel(TreeNode root, List<String> columnNames, List<String> columnIdentifiers) {
		this(root, columnIdentifiers.toArray(new String[0]));
		setColumnIdentifiers(columnNames);
	}

	/** The row of the content, as {@link #findNode}. */
	public SelectionResult locate(Object target, SelectionResult start) {
		return findNode(target, start);
	}
}
