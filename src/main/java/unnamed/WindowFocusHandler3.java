package unnamed;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Tells the account's window manager when the parent picker gains or loses the focus. */
class WindowFocusHandler3 implements WindowFocusListener {

	final ParentPickerFrame owner;

	WindowFocusHandler3(ParentPickerFrame owner) {
		this.owner = owner;
	}

	/** For a window that no account's window manager follows, such as the language dialog. */
	WindowFocusHandler3(Window window) {
		// The window is not kept; with no owner both focus events do nothing.
		this.owner = null;
	}

	public void windowGainedFocus(WindowEvent e) {
		// An owner with no session yet is skipped rather than failing.
		if (owner != null && owner.session != null)
			owner.session.getWindowManager().windowActivated(owner);
	}

	public void windowLostFocus(WindowEvent e) {
		if (owner != null && owner.session != null)
			owner.session.getWindowManager().windowDeactivated(owner);
	}
}
