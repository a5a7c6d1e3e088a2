/*
 * Keeps a Metrics component drawn correctly as it is shown, resized or moved. Layout is recomputed
 * before repainting, so painting sees the new sizes, and a resize also repaints the parent.
 */
package unnamed;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

class ComponentResizeHandler implements ComponentListener {
    final Metrics target;
	
	ComponentResizeHandler(Metrics target) {
		this.target = target;
	}

    public void componentShown(ComponentEvent e) {
    	target.updateLayout();
		target.repaint();
    }
    public void componentResized(ComponentEvent e) {
    	target.updateLayout();
		target.repaint();
		target.getParent().repaint();
    }	
    public void componentMoved(ComponentEvent e) {
    	target.repaint();
    }	
    public void componentHidden(ComponentEvent e) {}
}
