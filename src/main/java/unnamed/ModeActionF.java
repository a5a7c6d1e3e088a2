package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/** Selects or clears the tree view's option with its tool bar button. */
public class ModeActionF extends AbstractAction {

	private final ModeToolBar bar;

	public ModeActionF(ModeToolBar bar, String name) {
		super(name);
		this.bar = bar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The selection follows the button's state, so the source must be a button; applyOptions
		// then puts it in force.
		bar.controller.setOptionSelected(((AbstractButton) e.getSource()).isSelected());
		bar.controller.applyOptions();
	}
}
