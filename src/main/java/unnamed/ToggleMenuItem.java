/*
 * A check-box menu item backed by a ToggleOption, whose label and selected state it mirrors. The
 * item toggles on a single left press by handing the new value to the option's callback, then
 * re-reading the option.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JCheckBoxMenuItem;

final class ToggleMenuItem extends JCheckBoxMenuItem {

	final ToggleOption option;

	ToggleMenuItem(ToggleOption option) {
		this.option = option;
		refresh();
	}

	private void refresh() {
		setText(option.getLabel());
		setSelected(option.isSelected());
	}

	// Toggle on a single left press and swallow the release event
	@Override
	protected void processMouseEvent(MouseEvent evt) {
		Settings2[] newSNodes = MenuRegistry.getEntries();
		// The new value is only passed to the callback. refresh then reads option.isSelected, so
		// the check mark follows whatever the callback stored. If MenuRegistry.getEntries() is
		// null the press stops here; otherwise it also reaches the superclass.
		if (evt.getID() == MouseEvent.MOUSE_PRESSED && evt.getClickCount() == 1
				&& evt.getButton() == MouseEvent.BUTTON1) {
			boolean newV = !option.isSelected();
			if (option.callback != null) {
				option.callback.accept(newV);
			}
			refresh();
			if (newSNodes == null)
				return;
		}
		// Releases never reach the superclass, so its release handling cannot act on the item a
		// second time.
		if (evt.getID() == MouseEvent.MOUSE_RELEASED)
			;
		else
			super.processMouseEvent(evt);
	}
}
