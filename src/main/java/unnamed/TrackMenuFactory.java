package unnamed;

import java.util.List;

/** Adds the entries that every element's context menu has. */
public class TrackMenuFactory {

	/** Adds an entry that finds the element in the active document's top view. */
	public static boolean addLocateEntries(Joint element, boolean fromView, List<MenuEntry> entries) {
		AppContext2 app = AppContext2.getInstance();
		EditableDocument document = app.getActiveDocument();
		// Without an active document no entry is added, and false tells the caller so.
		if (document == null)
			return false;
		// The document is fixed when the menu is built, so the entry searches that document even
		// if another becomes active later.
		entries.add(new MenuItem(new Messages("Locate in top view"), fromView, "", () -> app.findElement(element, document, null)));
		return true;
	}

	/** Adds an entry that selects the shape in the application. */
	public static void addItems(BaseShape shape, boolean fromView, List<MenuEntry> entries) {
		AppContext2 app = AppContext2.getInstance();
		// The selection happens only when the entry is chosen.
		entries.add(new MenuItem(new Messages("Select"), fromView, "", () -> app.selectElement(shape, null, fromView, SelectMode.DEFAULT)));
	}
}
