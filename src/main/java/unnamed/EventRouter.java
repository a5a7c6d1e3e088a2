package unnamed;

import javax.swing.tree.TreePath;

/** Hands application state events on to the tree tables that show the concerned items. */
public class EventRouter {

	/**
	 * Selects, in the target, the row below start (the root where null) that shows the event's item,
	 * then runs done where given. Returns whether such a row was found.
	 */
	public static boolean route(StateEvent event, TreeTableBase target, SelectionResult start, Runnable done) {
		// Only selection changes that carry an item are routed.
		if (event.getType() != SelectionEventType.SELECTION_CHANGED || event.getItem() == null)
			return false;
		TreeModel model = target.getTreeModel();
		SelectionResult row = model.findNode(event.getItem(), start);
		if (row == null)
			return false;
		TreePath path = new TreePath(model.getPathToRoot(row));
		// The selection is left as it is where the path is already selected; done still runs then.
		if (!target.getTreeSelectionModel().isPathSelected(path))
			target.getTreeSelectionModel().setSelectionPath(path);
		if (done != null)
			done.run();
		return true;
	}
}
