package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Fills the edition table when its frame opens, and closes the frame on the window's close.
 */
class FrameWindowAdapter extends WindowAdapter {

	private final EditionTableFrame frame;

	FrameWindowAdapter(EditionTableFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowOpened(WindowEvent e) {
		frame.populateTable();
	}

	@Override
	public void windowClosing(WindowEvent e) {
		frame.closeWindow();
	}
}
