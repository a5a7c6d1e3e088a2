package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Notes where a drag of the undecorated window starts. */
class DragStartListener extends MouseAdapter {

	final AboutWindow window;

	DragStartListener(AboutWindow window) {
		this.window = window;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Kept in the component's own coordinates, so the move listener can hold this offset under
		// the cursor.
		AboutWindow.dragPoint = e.getPoint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		// Cleared so that a drag without a fresh press moves nothing.
		AboutWindow.dragPoint = null;
	}
}
