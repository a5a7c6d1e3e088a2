package unnamed;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * Prepares a text field for typing when it gains the focus, and tidies it when it loses it.
 */
class FocusHandler extends FocusAdapter implements WindowFocusListener {

	private final Runnable onGained;
	private final Runnable onLost;

	/** The input dialog's field selects its text, so that typing replaces it. */
	FocusHandler(InputDialog2 dialog) {
		// inputField is read now, so it must be set before this handler is made; a null field
		// throws here.
		onGained = dialog.inputField::selectAll;
		onLost = () -> {
		};
	}

	/** The filter's field drops its hint text while focused, and an emptied field clears the filter. */
	FocusHandler(SearchFilterPanel panel) {
		onGained = () -> {
			// Only the exact hint text is cleared, so text the user typed stays.
			if (panel.textField.getText().equals(panel.defaultText)) {
				panel.textField.setText("");
			}
		};
		onLost = () -> {
			// A field of spaces only counts as empty and resets the filter too.
			if (panel.textField.getText().trim().isEmpty()) {
				panel.reset();
			}
		};
	}

	/** The second main window lets the cursor keys through to its views only while it has the focus. */
	FocusHandler(MainWindow2 window) {
		onGained = () -> window.keyNavigationEnabled = true;
		onLost = () -> window.keyNavigationEnabled = false;
	}

	/**
	 * Window focus and component focus run the same actions, so one handler serves either kind of
	 * registration.
	 */
	@Override
	public void windowGainedFocus(WindowEvent e) {
		onGained.run();
	}

	@Override
	public void windowLostFocus(WindowEvent e) {
		onLost.run();
	}

	@Override
	public void focusGained(FocusEvent e) {
		onGained.run();
	}

	@Override
	public void focusLost(FocusEvent e) {
		onLost.run();
	}
}
