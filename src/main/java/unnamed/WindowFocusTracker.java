/*
 * Sets the main window's navigationDisabled flag while that window has focus and clears it when
 * focus leaves.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class WindowFocusTracker implements WindowFocusListener {
    final MainWindow3 owner;

    WindowFocusTracker(MainWindow3 window) {
        owner = window;
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        owner.navigationDisabled = true;
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
        owner.navigationDisabled = false;
    }
}
