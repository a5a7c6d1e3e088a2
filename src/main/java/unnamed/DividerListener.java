package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Follows the left button of the split pane's divider: once the divider went left only the way back (the right
 * button) is offered; the command goes to the workspace.
 */
public class DividerListener implements ActionListener {

	protected final DividerToolBar toolBar;
	private final Component owner;
	private final String command;
	private final JButton button;

	public DividerListener(DividerToolBar toolBar, Component owner, String command, JButton button) {
		this.toolBar = toolBar;
		this.owner = owner;
		this.command = command;
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The buttons swap before the command is sent to the workspace.
		button.setVisible(false);
		otherButton().setVisible(true);
		// The command goes out with the pressed button as source, not the original event's.
		toolBar.getWorkspace().actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, command));
		// owner may be null; then no relayout is asked.
		if (owner != null)
			owner.revalidate();
	}

	/** The button that takes the divider back. */
	protected JButton otherButton() {
		return toolBar.rightDividerButton;
	}
}
