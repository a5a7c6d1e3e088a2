package unnamed;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/** Holds the context-menu items registered for each listener, and opens them on a pointer event. */
public class MenuRegistry {

	/**
	 * Keyed by identity, so equal listeners keep separate items; being static, the items stay
	 * until unregister.
	 */
	private static final Map<PlayerEventListener, List<JMenuItem>> menus = new IdentityHashMap<>();
	/**
	 * Always empty; getEntries hands out this same array.
	 */
	private static final Settings2[] entries = {};

	private final PointerEvent event;

	public MenuRegistry(PointerEvent event) {
		this.event = event;
	}

	public static void register(PlayerEventListener listener, JMenuItem item) {
		// Items add up in registration order; registering the same item twice lists it twice.
		menus.computeIfAbsent(listener, key -> new ArrayList<>()).add(item);
	}

	/** Drops the items registered for the listener. */
	public static void unregister(PlayerEventListener listener) {
		menus.remove(listener);
	}

	public static Settings2[] getEntries() {
		return entries;
	}

	/** Shows the items registered for the event's listener at the event's place, and consumes the event. */
	public void open() {
		List<JMenuItem> items = menus.get(event.payload);
		// No popup appears for a listener with no items or a component not on screen; the event
		// then stays unconsumed.
		if (items == null || items.isEmpty() || event.component == null || !event.component.isShowing())
			return;
		JPopupMenu popup = new JPopupMenu();
		for (JMenuItem item : items)
			popup.add(item);
		popup.show(event.component, event.location.x, event.location.y);
		event.consumed = true;
	}

	/** A new submenu with the given label and description. */
	public static MenuGroup createGroup(Messages label, String description) {
		return new SubmenuEntry(label, description);
	}
}
