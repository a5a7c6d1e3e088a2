/*
 * Checks that Differ.run copies a source folder over a target, keeps each replaced file whose
 * content differs in a backup folder, and returns a nonzero code when the source is missing.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Copying an export over an older one keeps each replaced file that differs in the backup folder. */
class DifferBackupTest {

	@Test
	void keepsReplacedFilesThatDiffer(@TempDir Path dir) throws Exception {
		Path source = Files.createDirectories(dir.resolve("new"));
		Path target = Files.createDirectories(dir.resolve("old"));
		Path backup = dir.resolve("old/backup");
		Files.writeString(source.resolve("a.txt"), "a2");
		Files.writeString(source.resolve("b.txt"), "same");
		Files.writeString(target.resolve("a.txt"), "a1");
		Files.writeString(target.resolve("b.txt"), "same");

		assertEquals(0, Differ.run(source.toString(), target.toString(), backup.toString()));
		assertEquals("a2", Files.readString(target.resolve("a.txt")));
		assertEquals("a1", Files.readString(backup.resolve("a.txt")));
		// b.txt has the same content on both sides, so no copy of it goes to the backup.
		assertFalse(Files.exists(backup.resolve("b.txt")));
		// A source folder that does not exist makes run return 1 instead of 0.
		assertEquals(1, Differ.run(dir.resolve("missing").toString(), target.toString(), backup.toString()));
	}
}
