package unnamed;

import java.util.Arrays;

import org.jdesktop.swingx.treetable.DefaultTreeTableModel;

/** The model of a chooser's tree table: rows with a name and a check box under a root row. */
public class TreeRoot extends DefaultTreeTableModel {

	public TreeRoot(TreeRow root) {
		super(root, Arrays.asList(Messages.get("Name"), Messages.get("Included")));
	}

	public TreeRow getRootRow() {
		return (TreeRow) getRoot();
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return column == 1 ? Boolean.class : super.getColumnClass(column);
	}
}
