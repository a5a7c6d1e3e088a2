/*
 * Adds a labelled list of menu entries to a Swing component, either nested in its own JMenu or
 * inline, and adds nothing while the list is null or empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;

/** A submenu; an expanded one puts its entries straight into the menu that holds it. */
public class SubmenuEntry implements MenuGroup {

	private final Messages label;
	private final String description;
	private List<MenuEntry> entries = new ArrayList<>();
	private boolean expanded;

	public SubmenuEntry(Messages label, String description) {
		this.label = label;
		this.description = description;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	public void setEntries(List<MenuEntry> entries) {
		// Keeps the given list itself, not a copy, so later changes to it show at the next addTo;
		// null is allowed and disables the entry.
		this.entries = entries;
	}

	@Override
	public boolean isDisabled() {
		return entries == null || entries.isEmpty();
	}

	@Override
	public void addTo(JComponent menu) {
		if (isDisabled())
			return;
		if (expanded) {
			for (MenuEntry entry : entries)
				entry.addTo(menu);
			return;
		}
		JMenu submenu = new JMenu(label.toString());
		if (description != null && !description.isEmpty())
			submenu.setToolTipText(description);
		for (MenuEntry entry : entries)
			entry.addTo(submenu);
		menu.add(submenu);
	}
}
