package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Puts the camera of the toolbar panel's view back where it started when its button is clicked. */
public class ResetViewListener extends MouseAdapter {

	private final ToolbarPanel panel;

	public ResetViewListener(ToolbarPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Runs on any click, whatever the button or the click count.
		panel.document.resetView();
	}
}
