package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/** The documents of the session, each kept in a properties file at its path. */
public class DocumentStore {

	/**
	 * Keys are absolute paths, so relative and absolute forms of the same file share one entry.
	 */
	private final Map<Path, Document3> documents = new ConcurrentHashMap<>();

	/** The document at the path: the one kept, else the one its file holds; null where there is none. */
	public Document3 load(Path path) {
		Path key = path.toAbsolutePath();
		Document3 document = documents.get(key);
		// A kept document is returned even if its file is gone. A missing file gives null and
		// nothing is cached.
		if (document != null || !Files.isRegularFile(path)) {
			return document;
		}
		Properties properties = new Properties();
		try (Reader in = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
			properties.load(in);
		} catch (IOException | IllegalArgumentException e) {
			Log.log.warn("Cannot read the document " + path + ": " + Log.describe(e));
			// A failed read is not cached, so the next load tries the file again.
			return null;
		}
		document = Document3.fromProperties(path, properties);
		documents.put(key, document);
		return document;
	}

	/** Keeps the document and writes its file. */
	public void put(Document3 document) {
		// update writes the file but does not keep the document. put does both.
		documents.put(document.getPath().toAbsolutePath(), document);
		update(document);
	}

	/** Writes the document's file; false where it could not be written. */
	public boolean update(Document3 document) {
		try {
			// Uses the absolute path's parent, so a bare file name does not give a null parent.
			Files.createDirectories(document.getPath().toAbsolutePath().getParent());
			try (Writer out = Files.newBufferedWriter(document.getPath(), StandardCharsets.UTF_8)) {
				// A null comment adds no comment line of its own. store still writes its timestamp
				// line.
				document.toProperties().store(out, null);
			}
			return true;
		} catch (IOException e) {
			Log.log.error("Cannot write the document " + document.getPath() + ": " + Log.describe(e));
			return false;
		}
	}
}
