/*
 * Reports a ScheduleDialog's focus changes to its profile's window manager: gaining focus is
 * passed on as windowActivated, and losing it as windowDeactivated.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

class WindowFocusHandler2 implements WindowFocusListener {
	final ScheduleDialog target;

	WindowFocusHandler2(ScheduleDialog target) {
		this.target = target;
	}

    public void windowLostFocus(WindowEvent e) {
   		target.profile.getWindowManager().windowDeactivated(target);
    }	
    public void windowGainedFocus(WindowEvent e) {
    	target.profile.getWindowManager().windowActivated(target);
    }	
}
