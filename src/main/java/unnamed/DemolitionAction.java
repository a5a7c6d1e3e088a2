/*
 * Copies the toggle's selection into the global demolition mode, then refreshes the dock panel's
 * content to match.
 */
package unnamed;

import java.awt.event.ActionEvent;

import config.Mode;

import javax.swing.AbstractButton;
import javax.swing.AbstractAction;

/** Switches the demolition mode with the editor dock panel's toggle. */
public class DemolitionAction extends AbstractAction {

	private final EditorDockPanel panel;

	public DemolitionAction(EditorDockPanel panel, String name) {
		super(name);
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The event source must be an AbstractButton, or this cast throws.
		Mode.DEMOLITION.setEnabled(((AbstractButton) e.getSource()).isSelected());
		panel.refreshContent();
	}
}
