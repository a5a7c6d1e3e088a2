package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Locks or unlocks the current shape. */
public class ModeActionK extends AbstractAction {

	private final ModeToolBar bar;

	public ModeActionK(ModeToolBar bar, String name) {
		super(name);
		this.bar = bar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		BaseShape shape = bar.controller.getCurrentShape();
		if (shape == null)
			return;
		shape.setLocked(!shape.isLocked());
		bar.controller.applyOptions();
		bar.refreshState();
	}
}
