package unnamed;

import javax.swing.JComponent;

/** A view of a point cloud; selecting it makes it the one that menus and tools act on. */
public class PointCluster extends JComponent {

	private boolean selected;

	public void select() {
		selected = true;
		// Repaints so the new selection shows; selecting again changes nothing.
		repaint();
	}

	public boolean isSelected() {
		return selected;
	}
}
