/*
 * Imports a one-box OBJ file with a shifted transform through ImportWorker and checks where the
 * resulting column lies.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import geometry.Point3;

/** The coordinates chosen in Import models' coordinate dialog place the imported models. */
class ImportCoordinatesTest {

	/** The entry's transform is built as ImportDialog.buildEntry builds it (the dialog stops at its string table). */
	@Test
	void anOriginAndAnOffsetMoveTheImportedModel(@TempDir Path dir) throws Exception {
		File obj = Files.writeString(dir.resolve("part.obj"), "o box\nv 0 0 0\nv 1 1 1\n").toFile();
		Document2 target = new Document2();
		ImportEntry entry = new ImportEntry(AppContext3.getInstance(), obj);
		entry.setCreateGroup(true);
		entry.setBookmark(target.getBookmark());
		// With scale 1.0 the box spans 0 to 1 on each axis, and the two points given to move shift
		// it so that it holds (10.5, 0.5, 5.5) and no longer (0.5, 0.5, 0.5).
		entry.setTransform(ImportConverter.move(ImportConverter.createTransform(entry.getSource(), obj.toPath(),
				AppContext4.getInstance().getDefaultCoordinateSystem(), 1.0, AppContext4.getConfig()),
				new Point3(10, 0, 0), new Point3(0, 0, 5)));
		// The worker's finish callback counts the latch down, and the test waits up to ten seconds
		// for it.
		CountDownLatch finished = new CountDownLatch(1);
		ImportWorker worker = new ImportWorker(null, null, (percent, name) -> {
		}, finished::countDown);
		worker.getEntries().add(entry);
		worker.execute();
		assertTrue(finished.await(10, TimeUnit.SECONDS));
		Column box = ((Document2) target.getChildren().get(0)).getColumns().get(0);
		assertTrue(box.contains(10.5, 0.5, 5.5));
		assertFalse(box.contains(0.5, 0.5, 0.5));
	}
}
