package unnamed;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Shows the hand cursor over a button of the divider toolbar's split pane divider. */
public class DividerMouseAdapter extends MouseAdapter {

	private final DividerToolBar toolBar;

	public DividerMouseAdapter(DividerToolBar toolBar) {
		this.toolBar = toolBar;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		((Component) e.getSource()).setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	/**
	 * Restores the toolbar's cursor, not the button's previous one, so a cursor set on the button
	 * is lost.
	 */
	@Override
	public void mouseExited(MouseEvent e) {
		((Component) e.getSource()).setCursor(toolBar.getCursor());
	}
}
