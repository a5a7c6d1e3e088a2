package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/** Moves the undecorated window with the mouse while it is dragged. */
class DragMoveListener extends MouseMotionAdapter {

	final AboutWindow window;

	DragMoveListener(AboutWindow window) {
		this.window = window;
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		Point start = AboutWindow.dragPoint;
		// With no press noted, as after a release, a drag leaves the window where it is.
		if (start != null) {
			Point on = e.getLocationOnScreen();
			// The press point keeps its offset under the cursor; e.g. pressed at (10, 5) with the
			// cursor on screen at (300, 200), the window moves to (290, 195).
			window.setLocation(on.x - start.x, on.y - start.y);
		}
	}
}
