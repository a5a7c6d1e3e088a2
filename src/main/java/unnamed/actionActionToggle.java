package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/** Hands the command of the divider toolbar's action button to the workspace, and repaints the owner window. */
public class actionActionToggle implements ActionListener {

	private final DividerToolBar toolBar;
	private final Component owner;
	private final String command;
	private final JButton button;

	public actionActionToggle(DividerToolBar toolBar, Component owner, String command, JButton button) {
		this.toolBar = toolBar;
		this.owner = owner;
		this.command = command;
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Builds a new event with the button as source and this listener's command, whatever the
		// incoming event carried.
		toolBar.getWorkspace().actionPerformed(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, command));
		// Owner may be null; then nothing is repainted.
		if (owner != null)
			owner.repaint();
	}
}
