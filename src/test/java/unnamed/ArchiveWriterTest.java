/*
 * Checks that an archive writer packs a project file and a text entry into a zip inside a nested
 * output folder. The entries are read back through java.util.zip, and the size that
 * ArchiveWriter.read reports must match the file on disk.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ArchiveWriterTest {

	/** The start packs the project file with its version entry into the archive, replacing an older one. */
	@Test
	void packsTheProjectFileWithItsEntries(@TempDir Path dir) throws IOException {
		Path project = Files.writeString(dir.resolve("site.properties"), "title=Site\n");
		Path zip = dir.resolve("out").resolve("site.zip");
		Files.createDirectories(zip.getParent());
		// Before anything is written, read returns null for the absent zip rather than throwing.
		assertNull(ArchiveWriter.read(zip));

		ArchiveWriter writer = ArchiveWriter.open(project.toFile());
		writer.setRoot(project.getParent());
		writer.addEntry("version", "1.2");
		writer.setTarget(project);
		assertTrue(writer.writeTo(zip));
		// Writing a second time over the existing zip must also succeed, and the entries below are
		// checked after that second write.
		assertTrue(writer.writeTo(zip));

		try (ZipFile archive = new ZipFile(zip.toFile())) {
			assertEquals("title=Site\n", new String(archive.getInputStream(archive.getEntry("site.properties")).readAllBytes(), StandardCharsets.UTF_8));
			assertEquals("1.2", new String(archive.getInputStream(archive.getEntry("version")).readAllBytes(), StandardCharsets.UTF_8));
		}
		assertEquals(Files.size(zip), ArchiveWriter.read(zip).getSize());
		assertThrows(IOException.class, () -> ArchiveWriter.open(dir.resolve("missing").toFile()));
	}
}
