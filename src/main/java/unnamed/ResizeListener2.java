package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/** Lays the info panel out again when it changes size. */
public class ResizeListener2 extends ComponentAdapter {

	private final InfoPanel panel;

	public ResizeListener2(InfoPanel panel) {
		this.panel = panel;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// Called on every resize event, so the panel rebuilds itself for each new size.
		panel.refresh();
	}
}
