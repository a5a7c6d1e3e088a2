package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Turns the camera of the toolbar panel's view to the direction when its button is clicked. */
public class ViewListener extends MouseAdapter {

	private final ToolbarPanel panel;
	private final ViewDirection direction;

	public ViewListener(ToolbarPanel panel, ViewDirection direction) {
		this.panel = panel;
		this.direction = direction;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Any click on the button turns the view; the click's position and mouse button are not
		// looked at.
		panel.document.setViewDirection(direction);
	}
}
