/*
 * Each mouse click flips the document's projection, orthographic to perspective and anything else
 * to orthographic; the same value then goes to the toolbar panel so its display follows the
 * document.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Switches the toolbar panel's view between perspective and orthographic projection. */
public class OrthoToggleListener extends MouseAdapter {

	private final ToolbarPanel panel;

	public OrthoToggleListener(ToolbarPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		Projection next = panel.document.getProjection() == Projection.ORTHOGRAPHIC ? Projection.PERSPECTIVE
				: Projection.ORTHOGRAPHIC;
		panel.document.setProjection(next);
		panel.setProjection(next);
	}
}
