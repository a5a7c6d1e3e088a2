package unnamed;

import java.util.List;

/** A menu entry that holds other entries. */
public interface MenuGroup extends MenuEntry {

	void setEntries(List<MenuEntry> entries);

	/** True while the group has nothing to show. */
	boolean isDisabled();
}
