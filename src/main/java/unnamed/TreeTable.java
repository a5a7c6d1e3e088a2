package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;
import org.jdesktop.swingx.treetable.TreeTableNode;

/** A tree table of projects: its rows are {@link SelectionResult}s, and Enter runs its table action. */
public class TreeTable extends JXTreeTable implements FilterListener {
	private static final long serialVersionUID = 1L;

	/** The filter options of a search panel over the table: none beyond the plain text. */
	public static final String[] DEFAULT_FILTER = {};

	public TreeTable(TreeModel model, ColumnRenderer renderer, int rowHeight) {
		super(model);
		setTreeCellRenderer(renderer);
		setRowHeight(rowHeight);
	}

	/** Selects the row and scrolls it into view; null clears the selection. */
	public void select(SelectionResult row) {
		if (row == null) {
			clearSelection();
			return;
		}
		List<Object> nodes = new ArrayList<>();
		for (TreeTableNode node = row; node != null; node = node.getParent())
			nodes.add(0, node);
		TreePath path = new TreePath(nodes.toArray());
		expandPath(path.getParentPath());
		getTreeSelectionModel().setSelectionPath(path);
		scrollPathToVisible(path);
	}

	/** The action that Enter runs on the selected row. */
	public void setTableAction(Action action) {
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke("ENTER"), "tableAction");
		getActionMap().put("tableAction", action);
	}

	/** The project of the selected row, or null where none is selected. */
	public Project getSelectedProject() {
		TreePath path = getTreeSelectionModel().getSelectionPath();
		if (path == null || !(path.getLastPathComponent() instanceof SelectionResult))
			return null;
		TreeNode node = ((SelectionResult) path.getLastPathComponent()).getNode();
		return node != null && node.getValue() instanceof Project ? (Project) node.getValue() : null;
	}

	/** A changed filter opens all rows, so that the matches show. */
	@Override
	public void filterChanged(FilterEvent event) {
		expandAll();
	}

	@Override
	public void filterCleared(FilterEvent event) {
		collapseAll();
	}
}
