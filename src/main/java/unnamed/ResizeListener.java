package unnamed;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lays a window or chooser out again when it changes size. */
public class ResizeListener extends ComponentAdapter {

	private final Component component;

	public ResizeListener(Component component) {
		this.component = component;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// The layout is marked invalid before the repaint is asked for, so the repaint can show
		// the new layout.
		component.revalidate();
		component.repaint();
	}
}
