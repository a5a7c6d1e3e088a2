package unnamed;

import java.util.List;

import org.jdesktop.swingx.treetable.DefaultMutableTreeTableNode;
import org.jdesktop.swingx.treetable.MutableTreeTableNode;

/** A row of a tree table with a check box: column 0 shows the object, column 1 whether it is selected. */
public class TreeRow extends DefaultMutableTreeTableNode {

	private boolean selected;

	public TreeRow(Object userObject, boolean selected, boolean allowsChildren) {
		super(userObject, allowsChildren);
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public List<MutableTreeTableNode> getChildren() {
		return children;
	}

	@Override
	public int getColumnCount() {
		return 2;
	}

	@Override
	public Object getValueAt(int column) {
		return column == 1 ? selected : getUserObject();
	}

	@Override
	public boolean isEditable(int column) {
		return column == 1;
	}

	@Override
	public void setValueAt(Object value, int column) {
		if (column == 1)
			selected = Boolean.TRUE.equals(value);
		else
			super.setValueAt(value, column);
	}
}
