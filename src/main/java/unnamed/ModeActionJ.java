package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Takes the processing mark off the current shape. */
public class ModeActionJ extends AbstractAction {

	private final ModeToolBar bar;

	public ModeActionJ(ModeToolBar bar, String name) {
		super(name);
		this.bar = bar;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		BaseShape shape = bar.controller.getCurrentShape();
		if (shape == null)
			return;
		shape.setFlags((byte) 0);
		bar.controller.applyOptions();
		bar.refreshState();
	}
}
