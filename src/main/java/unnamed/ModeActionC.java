package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows the state of the current shape again. */
public class ModeActionC extends AbstractAction {

	private final ModeToolBar bar;

	public ModeActionC(ModeToolBar bar, String name) {
		super(name);
		this.bar = bar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Only the bar is refreshed; the shape and the options stay as they are.
		bar.refreshState();
	}
}
