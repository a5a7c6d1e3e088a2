package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Moves the camera of the toolbar panel's view a step in the direction when its button is pressed. */
public class MoveListener extends MouseAdapter {

	private final ToolbarPanel panel;
	private final MoveDirection direction;

	public MoveListener(ToolbarPanel panel, MoveDirection direction) {
		this.panel = panel;
		this.direction = direction;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// This acts on press rather than click, so each press moves one step even when released
		// off the button.
		direction.apply(panel.document);
	}
}
