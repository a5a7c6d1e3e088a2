/*
 * Checks how FileChooserDialog.resolveFile picks a starting file: an existing file comes back
 * unchanged, and a missing one is replaced by the folder that holds the key document's file.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileChooserDialogResolveFileTest {

	@Test
	void aFileThatIsThereIsKeptAndAMissingOneFallsBackToTheFolderOfTheKey(@TempDir Path dir) throws Exception {
		Path exports = Files.createDirectories(dir.resolve("exports"));
		Document3 key = Document3.create(exports.resolve("model.obj"), DocumentCategory.ValidationProcess, null);
		AppSession session = AppSession.getInstance();
		File there = Files.createFile(dir.resolve("there.txt")).toFile();

		assertEquals(there, FileChooserDialog.resolveFile(there, session, key));
		// missing.txt is never created, so the result is exports, the parent of the key's file.
		assertEquals(exports.toFile(), FileChooserDialog.resolveFile(dir.resolve("missing.txt").toFile(), session, key));
	}
}
