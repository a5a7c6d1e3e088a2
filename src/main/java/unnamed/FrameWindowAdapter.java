package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Fills the edition table when its frame opens, leaving the edition in force as it was, and closes the frame on the
 * window's close.
 */
class FrameWindowAdapter extends WindowAdapter {

	private final EditionTableFrame frame;

	FrameWindowAdapter(EditionTableFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		// the table puts each edition in force in turn to read its features; the one in force before is put back
		ActivationState inForce = Edition.getCurrent();
		try {
			frame.populateTable();
		} finally {
			// In finally, so the earlier edition comes back even where filling the table throws.
			Edition.setCurrent(inForce);
		}
	}

	@Override
	public void windowClosing(WindowEvent e) {
		frame.closeWindow();
	}
}
