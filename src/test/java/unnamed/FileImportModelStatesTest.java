/*
 * Walks a Guard2 import model through filtering, committing, saving and reloading, and counts
 * files by status at each step. Guard2.options is static and shared, so the folder is set before
 * the model is built and cleared after each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The import model that the file import dialog lists: files against the imports kept, through commit and reload. */
class FileImportModelStatesTest {

	@AfterEach
	void forgetFolder() {
		// Without this reset, the folder set here would stay in place for later tests that build a
		// Guard2.
		Guard2.options.path = null;
		Guard2.options.pathLoaded = false;
	}

	/** Counts by DocumentStatus.index(): up to date, new, outdated, deleted. */
	private static int[] counts(Guard2 model) {
		return model.countByStatus(true);
	}

	@Test
	void filesAreNewThenImportedThenOutdatedOrDeleted(@TempDir Path dir) throws Exception {
		Path folder = Files.createDirectory(dir.resolve("in"));
		Path a = Files.writeString(folder.resolve("a.obj"), "a");
		Path b = Files.writeString(folder.resolve("b.obj"), "b");
		Guard2.options.path = folder;
		Guard2.options.pathLoaded = true;
		// Nothing is recorded in imports.properties yet, so both files count as new.
		Guard2 model = new Guard2(dir.resolve("imports.properties"));
		assertArrayEquals(new int[] { 0, 2, 0, 0 }, counts(model));

		// The name filter a. keeps only a.obj, and a folder other than the watched one keeps
		// nothing.
		model.setFilter(folder.toString(), "a.", true);
		model.refresh();
		assertArrayEquals(new int[] { 0, 1, 0, 0 }, counts(model));
		model.setFilter(dir.resolve("elsewhere").toString(), "", true);
		model.refresh();
		assertArrayEquals(new int[] { 0, 0, 0, 0 }, counts(model));

		// Empty folder and name filters show both files again before they are selected and
		// committed.
		model.setFilter("", "", true);
		model.refresh();
		model.selectAll(true);
		model.commit();
		assertArrayEquals(new int[] { 2, 0, 0, 0 }, counts(model));
		assertTrue(model.save().get());

		// After a's modification time moves a minute later and b is deleted, the reloaded model
		// reads the saved properties and counts one outdated file and one deleted file.
		Files.setLastModifiedTime(a, FileTime.fromMillis(Files.getLastModifiedTime(a).toMillis() + 60_000));
		Files.delete(b);
		Guard2 reloaded = new Guard2(dir.resolve("imports.properties"));
		assertArrayEquals(new int[] { 0, 0, 1, 1 }, counts(reloaded));
		assertEquals(DocumentStatus.OUTDATED, reloaded.getValueAt(0, ColumnKeys.stateColumn.index()));
		assertEquals(1, reloaded.getValueAt(0, ColumnKeys.chargeColumn.index()));
	}
}
