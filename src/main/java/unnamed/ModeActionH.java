package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** Switches the tree view's fifth view option with its tool bar button. */
public class ModeActionH extends AbstractAction {

	private final ModeToolBar bar;

	public ModeActionH(ModeToolBar bar, String name) {
		// Index 4 is the fifth view option. The click has already toggled the button, so its state
		// is the new value.
		super(name);
		this.bar = bar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		bar.controller.setViewOption(4, ((AbstractButton) e.getSource()).isSelected());
		bar.controller.applyOptions();
	}
}
