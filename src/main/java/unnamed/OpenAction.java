package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Opens option files into the option store, from the editor dock panel's toolbar. */
public class OpenAction extends AbstractAction {

	private final EditorDockPanel panel;

	/**
	 * The name becomes the action's NAME, the text its toolbar button shows.
	 */
	public OpenAction(EditorDockPanel panel, String name) {
		super(name);
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.openFiles();
	}
}
