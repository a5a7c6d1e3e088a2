package app.batch;

import java.nio.file.Path;
import java.nio.file.Paths;

/** The places resources are read from. */
public enum ResourceScope implements ResourceType {
	/** The folder the program runs from. */
	APP_PACKAGE;

	@Override
	public Path baseDirectory() {
		// The working directory at the time of the call.
		return Paths.get(System.getProperty("user.dir"));
	}
}
