/*
 * Repaints the parent of a Metrics component whenever that component gains focus; losing focus
 * does nothing.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class FocusRepaintHandler implements FocusListener {
    final Metrics target;

    FocusRepaintHandler(Metrics target) {
		this.target = target;
	}

    public void focusLost(FocusEvent e) {}
    public void focusGained(FocusEvent e) {
    	target.getParent().repaint();
    }	
}
