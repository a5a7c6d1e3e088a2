package unnamed;

import java.nio.file.Path;

/** The paths of a session: where the session's documents are kept. */
public class SessionAppPaths extends AppPaths {

	public SessionAppPaths(String name, String version, Path filePath) {
		// Adds nothing to AppPaths; only the type marks these paths as a session's.
		super(name, version, filePath);
	}
}
