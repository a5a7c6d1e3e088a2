/*
 * Rebuilds the play button's tooltip from MainFrame.buildToolTipText each time the watched state
 * changes.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TooltipUpdater implements ChangeListener {
	final MainFrame	 owner;

	TooltipUpdater(MainFrame owner) {
		this.owner = owner;
	}

    public void stateChanged(ChangeEvent e) {
    	owner.playButton.setToolTipText(owner.buildToolTipText());
    }
}
