package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Puts the options in force or out of it, from the editor dock panel's toolbar. */
public class ModeAction extends AbstractAction {

	private final EditorDockPanel panel;

	public ModeAction(EditorDockPanel panel, String name) {
		super(name);
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		StateModel state = OptionStore.get().getModel();
		// Each call flips the shared state, so two calls cancel out; the panel is refreshed to
		// show the new state.
		state.setEnabled(!state.isEnabled());
		panel.refreshContent();
	}
}
