package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Saves the project being edited to a file, from the editor dock panel's toolbar. */
public class EditAction extends AbstractAction {

	private final EditorDockPanel panel;

	public EditAction(EditorDockPanel panel, String name) {
		super(name);
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The save is left wholly to the panel, and the event is not used.
		panel.saveFile();
	}
}
