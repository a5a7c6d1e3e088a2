package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/** Opens a popup menu where the platform's popup trigger is pressed or released. */
public class MenuMouseListener extends MouseAdapter {

	private final JPopupMenu popupMenu;

	public MenuMouseListener(JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}

	/**
	 * Both press and release are checked, because platforms differ in which of them is the popup
	 * trigger.
	 */
	@Override
	public void mousePressed(MouseEvent e) {
		showIfTrigger(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showIfTrigger(e);
	}

	private void showIfTrigger(MouseEvent e) {
		if (e.isPopupTrigger())
			popupMenu.show(e.getComponent(), e.getX(), e.getY());
	}
}
