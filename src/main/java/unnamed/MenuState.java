package unnamed;

import java.awt.Component;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** Settings of the context menus, and the view mode of each component that shows a view. */
public class MenuState {

	/**
	 * Both settings are shared by every menu and start as false.
	 */
	private static boolean folderOpeningDisabled;
	private static boolean compactMenu;
	/**
	 * Weak keys let a component that is no longer referenced drop out along with its mode.
	 */
	private static final Map<Component, ViewMode> viewModes = new WeakHashMap<>();

	public static boolean isFolderOpeningDisabled() {
		return folderOpeningDisabled;
	}

	public static void setFolderOpeningDisabled(boolean disabled) {
		folderOpeningDisabled = disabled;
	}

	public static boolean isCompactMenu() {
		return compactMenu;
	}

	public static void setCompactMenu(boolean compact) {
		compactMenu = compact;
	}

	public static void setViewMode(Component component, ViewMode mode) {
		viewModes.put(component, mode);
	}

	/** The mode of the view that holds the component; a menu from anywhere else counts as opened from all views. */
	public static ViewMode getViewMode(Component component) {
		// Walks up the parents, so the nearest component with a mode set decides.
		for (Component c = component; c != null; c = c.getParent()) {
			ViewMode mode = viewModes.get(c);
			if (mode != null)
				return mode;
		}
		return ViewMode.ALL;
	}

	/** Adds, for a menu whose event another handler took, an entry that selects the element in every view. */
	public static void addExtraLocateEntries(List<MenuEntry> entries, Joint element, Component component) {
		entries.add(new MenuItem(new Messages("Select in all views"), false, "", () ->
				AppContext2.getInstance().selectElement(element, null, false, SelectMode.DEFAULT)));
	}
}
