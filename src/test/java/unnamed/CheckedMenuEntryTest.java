package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

/** A checked entry of a context menu shows a tick, and its size keeps within the bounds it is given. */
class CheckedMenuEntryTest {

	@Test
	void checkedEntryIsTickedAndClampedToItsBounds() {
		JPopupMenu menu = new JPopupMenu();
		// The true argument gives a checked entry.
		new MenuItem(new Messages("Show the stations of all projects in every view"), true, "", null).addTo(menu);
		JMenuItem item = (JMenuItem) menu.getComponent(0);
		assertTrue(item.isSelected());
		item.setMaximumSize(new Dimension(40, 12));
		// A maximum below the natural size caps the preferred size at 40×12.
		assertEquals(new Dimension(40, 12), item.getPreferredSize());
		// Lifts the cap first, so only the minimum decides the next check.
		item.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
		item.setMinimumSize(new Dimension(900, 80));
		// A minimum above the natural size raises the preferred size to 900×80.
		assertEquals(new Dimension(900, 80), item.getPreferredSize());
	}
}
