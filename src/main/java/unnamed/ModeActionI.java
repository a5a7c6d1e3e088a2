package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Marks the current shape for processing. */
public class ModeActionI extends AbstractAction {

	private final ModeToolBar bar;

	public ModeActionI(ModeToolBar bar, String name) {
		super(name);
		this.bar = bar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		BaseShape shape = bar.controller.getCurrentShape();
		if (shape == null)
			return;
		shape.setFlags((byte) 2);
		bar.controller.applyOptions();
		bar.refreshState();
	}
}
