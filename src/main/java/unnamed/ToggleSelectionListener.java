package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/** Switches the scan of the scan view on or off with its check, and names the new state. */
public class ToggleSelectionListener implements SelectableDockActionListener {

	private final ScanViewPanel panel;

	public ToggleSelectionListener(ScanViewPanel panel) {
		this.panel = panel;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		EditableDocument viewer = panel.getViewer();
		// The state is read from the panel's toggle action, not from the event. Without a viewer,
		// nothing is switched.
		if (viewer != null)
			viewer.setScanEnabled(panel.toggleAction.isSelected());
		// The text is updated even when there is no viewer.
		panel.updateToggleText();
	}
}
