package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;

/** Opens the context menu of a pointer event: the menu its payload builds, else the items registered for it. */
public class EventDispatcher {

	private final PointerEvent event;

	public EventDispatcher(PointerEvent event) {
		this.event = event;
	}

	public void dispatch() {
		// Payloads that build no menu go back to the event's own dispatch.
		if (!(event.payload instanceof MenuProvider)) {
			event.dispatch();
			return;
		}
		List<MenuEntry> built = ((MenuProvider) event.payload).buildMenuItems(event);
		// A null list becomes an empty one, and a copy is taken so the view entries never go into
		// the provider's list.
		List<MenuEntry> entries = built == null ? new ArrayList<>() : new ArrayList<>(built);
		// a shape's menu also gets the submenus that locate, show, hide and isolate it in each view
		if (event.payload instanceof ContextMenuBuilder && ((ContextMenuBuilder) event.payload).getTrack() != null)
			ViewAction.buildEntries(entries, ((ContextMenuBuilder) event.payload).getTrack(), event, null);
		// Without entries, or over a component not on screen, no popup is shown and the event
		// stays unconsumed.
		if (entries.isEmpty() || event.component == null || !event.component.isShowing())
			return;
		JPopupMenu popup = new JPopupMenu();
		for (MenuEntry entry : entries)
			entry.addTo(popup);
		popup.show(event.component, event.location.x, event.location.y);
		event.consumed = true;
	}
}
