package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Follows the right button of the split pane's divider: once the divider went back right the left button is offered
 * again; the command goes to the workspace.
 */
public class DividerActionListener implements ActionListener {

	private final DividerToolBar toolBar;
	private final Component owner;
	private final String command;
	private final JButton button;

	public DividerActionListener(DividerToolBar toolBar, Component owner, String command, JButton button) {
		this.toolBar = toolBar;
		this.owner = owner;
		this.command = command;
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		button.setVisible(false);
		toolBar.leftDividerButton.setVisible(true);
		toolBar.getWorkspace().actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, command));
		if (owner != null)
			owner.revalidate();
	}
}
