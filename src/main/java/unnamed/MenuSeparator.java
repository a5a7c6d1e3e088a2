/*
 * A menu entry that puts a separator line into the menu it is given.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.JSeparator;

public class MenuSeparator implements MenuEntry {

	@Override
	public void addTo(JComponent menu) {
		menu.add(new JSeparator());
	}
}
