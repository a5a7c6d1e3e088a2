package unnamed;

import java.util.Comparator;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/**
 * Helpers for the extension filters of file dialogs.
 */
public class FilterUtil {

	/** Sorts the filters by their description, ignoring case. */
	public static void sort(List<ExtensionFilter> filters) {
		// A null list is left alone rather than rejected.
		if (filters != null) {
			// List.sort is stable, so filters whose descriptions differ only in case keep their
			// order.
			filters.sort(Comparator.comparing(ExtensionFilter::getDescription, String.CASE_INSENSITIVE_ORDER));
		}
	}
}
