package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** Switches the tree view's first view option with its tool bar button. */
public class ModeActionA extends AbstractAction {

	private final ModeToolBar bar;

	public ModeActionA(ModeToolBar bar, String name) {
		super(name);
		this.bar = bar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Option 0 follows the button's selection, so the source must be a button; applyOptions
		// then puts the option in force.
		bar.controller.setViewOption(0, ((AbstractButton) e.getSource()).isSelected());
		bar.controller.applyOptions();
	}
}
