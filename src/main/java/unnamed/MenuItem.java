/*
 * Keeps an entry's text, tick state, tooltip, enabled flag and action, and builds a new Swing item
 * from them on each addTo call, so one entry can be added to several menus. setEnabled only
 * affects items built after it is called.
 */
package unnamed;

import javax.swing.JComponent;
import javax.swing.JMenuItem;

/** A menu entry that runs an action; a checked entry shows a tick. */
public class MenuItem implements MenuEntry {

	private final Messages text;
	private final boolean checked;
	private final String description;
	private final Runnable action;
	private boolean enabled = true;

	public MenuItem(Messages text, String description, Runnable action) {
		this(text, false, description, action);
	}

	public MenuItem(Messages text, boolean checked, String description, Runnable action) {
		this.text = text;
		this.checked = checked;
		this.description = description;
		this.action = action;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public void addTo(JComponent menu) {
		// Only checked entries use ClampedCheckBoxMenuItem; unchecked ones get a plain JMenuItem.
		JMenuItem item = checked ? new ClampedCheckBoxMenuItem(text.toString(), null) : new JMenuItem(text.toString());
		item.setSelected(checked);
		if (description != null && !description.isEmpty())
			item.setToolTipText(description);
		item.setEnabled(enabled);
		if (action != null)
			item.addActionListener(e -> action.run());
		menu.add(item);
	}
}
