package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Shows the details of the current shape. */
public class ModeActionB extends AbstractAction {

	private final ModeToolBar bar;

	public ModeActionB(ModeToolBar bar, String name) {
		super(name);
		this.bar = bar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		BaseShape shape = bar.controller.getCurrentShape();
		// With no current shape nothing happens, and the options and bar state stay as they are.
		if (shape == null)
			return;
		// apply runs first so that the options and the bar show the changed shape.
		apply(shape);
		bar.controller.applyOptions();
		bar.refreshState();
	}

	/** What the action does to the current shape; the other mode actions of the bar change it otherwise. */
	protected void apply(BaseShape shape) {
		shape.showDetails();
	}
}
