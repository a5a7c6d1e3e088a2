package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/** Passes the fit check of the document dockable to it, unless the dockable is refreshing it: checked means a manual scale. */
public class FitListener implements SelectableDockActionListener {

	private final DocumentDockable dockable;

	public FitListener(DocumentDockable dockable) {
		this.dockable = dockable;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		// Skips the events raised while the dockable sets the check itself, so a refresh doesn't
		// feed back into setFit.
		if (!dockable.refreshing)
			dockable.setFit(!((SimpleSelectableAction) action).isSelected());
	}
}
