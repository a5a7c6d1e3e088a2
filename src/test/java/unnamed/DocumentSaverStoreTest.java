/*
 * Tests saving a document through DocumentSaver.create and reading it back with a new
 * DocumentStore, and the failed result when the document's folder cannot be created.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DocumentSaverStoreTest {

	/** What the document dialog saves is written to the document's file, and a new store reads it back. */
	@Test
	void aSavedDocumentIsReadBackFromItsFile(@TempDir Path folder) {
		// The sub folder does not exist yet, so the save must create it before the file can be
		// written.
		Path file = folder.resolve("sub").resolve("plan.doc");
		Document3 document = Document3.create(file, DocumentCategory.ValidationProcess, null);
		Document2 settings = new Document2();

		Result2 result = DocumentSaver.create(null, settings, null, "plan", folder, "abc123", "", "first notes", document,
				true, "v2");

		assertEquals(ResultCode.FILEOK, result.getCode());
		assertTrue(Files.isRegularFile(file));
		// The saver also records the written path in the settings under FILE_PATH.
		assertEquals(file.toString(), settings.getString(PropertyKeys.FILE_PATH));
		Document3 read = new DocumentStore().load(file);
		assertEquals("plan", read.getName());
		assertEquals("abc123", read.getHash());
		assertEquals("first notes", read.getNotes());
		assertEquals("v2", read.getVersion());
		assertTrue(read.isPersisted());
		// Loading a file that does not exist gives null.
		assertNull(new DocumentStore().load(folder.resolve("missing.doc")));
	}

	/** A document whose folder cannot be made is not saved, and the result says why. */
	@Test
	void aDocumentThatCannotBeWrittenFails(@TempDir Path folder) throws Exception {
		// A regular file stands where the document's folder would be, so no folder can be created
		// under it.
		Path blocker = Files.writeString(folder.resolve("blocker"), "a file, not a folder");
		Document3 document = Document3.create(blocker.resolve("plan.doc"), DocumentCategory.Subscriptions, null);

		Result2 result = DocumentSaver.create(null, new Document2(), null, "plan", blocker, "", "", "", document, false, "");

		assertEquals(ResultCode.FAILED, result.getCode());
		// The failed result carries a non-empty progress text.
		assertTrue(result.getProgress().length() > 0);
	}
}
