package unnamed;

import java.util.Arrays;

import org.jdesktop.swingx.treetable.DefaultTreeTableModel;
import org.jdesktop.swingx.treetable.TreeTableNode;

/** The model of a chooser's tree table: rows with a name and a check box under a root row. */
public class TreeRoot extends DefaultTreeTableModel {

	public TreeRoot(TreeRow root) {
		super(root, Arrays.asList(Messages.get("Name"), Messages.get("Included")));
	}

	public TreeRow getRootRow() {
		return (TreeRow) getRoot();
	}

	// The rows are added to the lists of children of their parents, which leaves them unlinked to those parents: the
	// methods below take each row as it is, where the model's own would ask that it be linked up to the root.

	@Override
	public boolean isLeaf(Object node) {
		return ((TreeTableNode) node).getChildCount() == 0;
	}

	@Override
	public int getChildCount(Object parent) {
		return ((TreeTableNode) parent).getChildCount();
	}

	@Override
	public Object getChild(Object parent, int index) {
		return ((TreeTableNode) parent).getChildAt(index);
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		return ((TreeTableNode) parent).getIndex((TreeTableNode) child);
	}

	@Override
	public Object getValueAt(Object node, int column) {
		return ((TreeTableNode) node).getValueAt(column);
	}

	@Override
	public boolean isCellEditable(Object node, int column) {
		return ((TreeTableNode) node).isEditable(column);
	}

	@Override
	public void setValueAt(Object value, Object node, int column) {
		((TreeTableNode) node).setValueAt(value, column);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == 1 ? Boolean.class : super.getColumnClass(column);
	}
}
