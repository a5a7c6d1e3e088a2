package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * 
 * <code>VisibilityListener</code> centers the window on its owner and resets
 * its changed flag when the window is shown.
 */
class VisibilityListener extends ComponentAdapter {
	final LanguageDialog owner;

	VisibilityListener(LanguageDialog owner) {
		this.owner = owner;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		/**
		 * center this window on its owner
		 */
		owner.setLocationRelativeTo(owner.owner);
		owner.changed = false;
	}

	@Override
	public void componentHidden(ComponentEvent e) {
		// Nothing to do
	}
}
