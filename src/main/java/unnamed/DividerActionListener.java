package unnamed;

import java.awt.Component;

import javax.swing.JButton;

/**
 * Follows the right button of the split pane's divider: once the divider went back right the left button is offered
 * again; the command goes to the workspace.
 */
public class DividerActionListener extends DividerListener {

	public DividerActionListener(DividerToolBar toolBar, Component owner, String command, JButton button) {
		super(toolBar, owner, command, button);
	}

	@Override
	protected JButton otherButton() {
		// Swaps the roles of the base class: this button hides and the left one shows.
		return toolBar.leftDividerButton;
	}
}
