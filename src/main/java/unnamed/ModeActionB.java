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
		if (shape == null)
			return;
		shape.showDetails();
		bar.controller.applyOptions();
		bar.refreshState();
	}
}
