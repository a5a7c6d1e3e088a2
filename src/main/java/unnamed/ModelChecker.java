package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Tells whether a file holds a model to import. */
public class ModelChecker {

	/** Whether the file at the path holds anything: a model file that is empty has nothing to import. */
	public static boolean check(String path) throws IOException {
		Path file = Paths.get(path);
		// A directory or a missing file gives false, and the size is only read for regular files.
		return Files.isRegularFile(file) && Files.size(file) > 0;
	}
}
