/*
 * A Swing action that, when fired, gathers the shapes of all tabs in MotionConfig.jointLists into
 * a fresh list and starts the window's update with them; the layout is only kept for getLayout.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/** Runs the window's job on every shape of its tabs. */
public class LayoutAction extends AbstractAction {

	private final MainWindow2 window;
	private final Layout layout;

	public LayoutAction(MainWindow2 window, String name, Layout layout) {
		super(name);
		this.window = window;
		this.layout = layout;
	}

	public Layout getLayout() {
		return layout;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		List<BaseShape> shapes = new ArrayList<>();
		for (ViewTab tab : MotionConfig.jointLists)
			tab.forEach(shapes::add);
		window.beginUpdate(shapes);
	}
}
