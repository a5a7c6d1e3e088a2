/*
 * Stores the scroll pane's visible rectangle in target.viewRect whenever the viewport changes.
 * While scrollPane is null the update is skipped, so the previous rectangle is kept.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ViewportTracker implements ChangeListener {
	final Metrics target;

	ViewportTracker(Metrics target) {
		this.target = target;
	}

    public void stateChanged(ChangeEvent e) {
    	if(target.scrollPane != null) target.viewRect = target.scrollPane.getViewport().getViewRect();
    }
}
