package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Checks the typed path of a path chooser panel after each key and tells its listeners. */
class PathFieldKeyListener extends KeyAdapter {
	private final PathChooserPanel panel;

	PathFieldKeyListener(PathChooserPanel panel) {
		this.panel = panel;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Runs on every key release, even for keys that leave the text unchanged.
		panel.firePathChanged();
	}
}
