package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** Switches the tree view's fourth view option with its tool bar button. */
public class ModeActionG extends AbstractAction {

	private final ModeToolBar bar;

	public ModeActionG(ModeToolBar bar, String name) {
		super(name);
		this.bar = bar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Option 3 follows the button's selection, so the source must be a button; applyOptions
		// then puts the option in force.
		bar.controller.setViewOption(3, ((AbstractButton) e.getSource()).isSelected());
		bar.controller.applyOptions();
	}
}
