package unnamed;

import java.io.File;

/** Takes each entry that a loader reads, in place of the loader adding it to its document. */
public interface EntryHandler {

	/**
	 * Called once for each entry read, with the place, layout and folder the loader works in.
	 */
	void handle(Column entry, Bookmark place, PageLayout layout, boolean matchIds, int sequence, File directory);
}
