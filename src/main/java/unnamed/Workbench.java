package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The items that the user has put aside to work on, and the page being worked in. */
public class Workbench {

	/**
	 * Made when the class loads; one for the whole program.
	 */
	private static final Workbench instance = new Workbench();

	private final List<Column> items = new ArrayList<>();

	public static Workbench instance() {
		return instance;
	}

	/** The view being worked in, as the application tells it. */
	public static ExportKey getActivePage() {
		AppContext5 context = AppContext5.getInstance();
		// Null before the application context exists, rather than failing.
		return context != null ? context.getCurrentView() : null;
	}

	public void addItem(Column item) {
		items.add(item);
	}
}
