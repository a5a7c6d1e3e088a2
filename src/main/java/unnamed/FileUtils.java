package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Folders for the files that jobs write. */
public class FileUtils {

	/** Makes the folder where it is not there yet. */
	public static void prepareDirectory(Path path) {
		try {
			// Also makes any missing parents, and passes where the folder already exists; fails
			// where a plain file has the path.
			Files.createDirectories(path);
		} catch (IOException e) {
			// Rethrown unchecked, so callers need no throws clause.
			throw new UncheckedIOException(e);
		}
	}
}
