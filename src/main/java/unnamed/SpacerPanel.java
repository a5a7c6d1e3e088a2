package unnamed;

import javax.swing.JPanel;

/** An empty panel that takes up the room left in a layout. */
public class SpacerPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public SpacerPanel() {
		// Not opaque, so the parent's background shows through the empty room.
		setOpaque(false);
	}
}
