package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Brings the collapsed toolbar panel back when its panel is clicked. */
public class PanelMouseListener extends MouseAdapter {

	private final ToolbarPanel panel;

	public PanelMouseListener(ToolbarPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Any click, of any button or count, sets expanded to false.
		panel.setExpanded(false);
	}
}
