package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Brings the collapsed toolbar panel back when its button is clicked. */
public class ButtonMouseListener extends MouseAdapter {

	private final ToolbarPanel panel;

	public ButtonMouseListener(ToolbarPanel panel) {
		this.panel = panel;
	}

	/**
	 * Every click acts the same way, whatever the mouse button or click count.
	 */
	@Override
	public void mouseClicked(MouseEvent e) {
		panel.setExpanded(false);
	}
}
