package unnamed;

import java.io.File;
import java.nio.file.Path;

/** Keeps the folders that the program shares its data in. */
public interface ExternalStore {

	/** Forgets the folder; FAIL where it was not kept. */
	RemoveOutcome remove(File folder);

	/**
	 * A folder registered here is one that remove can later forget.
	 */
	void register(Path folder);
}
