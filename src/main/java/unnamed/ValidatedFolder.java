package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/** The folder that validated documents are copied into, each under the name of its file. */
public class ValidatedFolder implements Sink {

	private final Path folder;

	public ValidatedFolder(Path folder) {
		this.folder = folder;
	}

	/** The confirmed document no longer waits for validation; its copy is written anew. */
	@Override
	public void confirm(Document3 document) {
		document.set(PendingState.PENDING, false);
		accept(document);
	}

	@Override
	public void accept(Document3 document) {
		Path copy = folder.resolve(document.getPath().getFileName());
		try {
			Files.createDirectories(folder);
			try (Writer out = Files.newBufferedWriter(copy, StandardCharsets.UTF_8)) {
				document.toProperties().store(out, null);
			}
		} catch (IOException e) {
			Log.log.error("Cannot write the validated document " + copy + ": " + Log.describe(e));
		}
	}
}
