package unnamed;

import javax.swing.JComponent;

/** An entry of a context menu, turned into Swing items when the menu opens. */
public interface MenuEntry {

	/**
	 * Adds this entry's Swing items to the given menu or popup.
	 */
	void addTo(JComponent menu);
}
