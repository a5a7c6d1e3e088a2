package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/** Passes the state of the document dockable's grid check to the dockable, unless the dockable is refreshing it. */
public class GridListener implements SelectableDockActionListener {

	private final DocumentDockable dockable;

	public GridListener(DocumentDockable dockable) {
		this.dockable = dockable;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		// While refreshing, the dockable sets the check itself, so the change is not passed back.
		// The action must be a SimpleSelectableAction.
		if (!dockable.refreshing)
			dockable.setGrid(((SimpleSelectableAction) action).isSelected());
	}
}
