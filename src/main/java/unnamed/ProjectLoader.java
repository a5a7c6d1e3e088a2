package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Opens the project file of the session. */
public class ProjectLoader {

	/** The project document of the session's file, whose folder is the site worked on, in the view of the options, with its entry in the profile; null when there is no such file or it cannot be read. */
	public static Object load(ConnectOptions options, AppSession session, ProfileRegistry registry) {
		Path file = session.getFilePath();
		if (file == null || !Files.isRegularFile(file)) {
			Log.log.warn("No project file: " + file);
			return null;
		}
		try {
			// Read first, so an unreadable file returns null before criteria, view or registry
			// change. Exceptions other than IOException are not caught.
			ProjectDocument document = new ProjectDocument(file);
			// The catalog is read from the folder that holds the file.
			AppContext4.getInstance().setCriteria(new Criteria(Catalog.read(file.toAbsolutePath().getParent())));
			AppContext5.getInstance().setCurrentView(options);
			registry.findOrCreateEntry(session, document);
			// Marked as loaded only once the entry exists.
			registry.setLoaded(true);
			return document;
		} catch (IOException x) {
			Log.log.error(Log.stackTraceOf(x));
			return null;
		}
	}
}
