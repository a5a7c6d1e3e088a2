package unnamed;

import javax.swing.JPopupMenu;

/** Shows a popup menu where the user asks for one with the mouse. */
class PopupMouseListener extends MenuMouseListener {

	PopupMouseListener(JPopupMenu popupMenu) {
		// The menu is passed on; all handling is inherited.
		super(popupMenu);
	}
}
