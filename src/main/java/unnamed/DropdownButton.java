package unnamed;

import javax.swing.JMenuItem;
import javax.swing.JToggleButton;

/** A button that drops down a menu of items below itself. */
public class DropdownButton extends JToggleButton {

	private static final long serialVersionUID = 1L;

	DropdownMenu popupMenu;
	private final JMenuItem[] items;

	public DropdownButton(String text, JMenuItem... items) {
		super(text);
		this.items = items;
		addActionListener(e -> {
			// A click while the menu is open does not open a second one.
			if (popupMenu == null)
				showMenu();
		});
	}

	void showMenu() {
		// A new menu is made each time; the items move into it, because a Swing component has only
		// one parent.
		popupMenu = new DropdownMenu(this);
		for (JMenuItem item : items)
			popupMenu.add(item);
		refresh();
		// Opens just below the button, aligned with its left edge.
		popupMenu.show(this, 0, getHeight());
	}

	static DropdownButton parentOf(DropdownButton button) {
		return button;
	}

	/** Shows the button pressed while its menu is open. */
	void refresh() {
		setSelected(popupMenu != null);
		repaint();
	}
}
