package unnamed;

import java.util.EventListener;

/** Told when a search filter is set or cleared. */
public interface FilterListener extends EventListener {

	void filterChanged(FilterEvent event);

	/**
	 * The event's content may be null here, as a cleared filter has none.
	 */
	void filterCleared(FilterEvent event);
}
