/*
 * Imports OBJ files through ImportWorker, using entries built by one helper, and checks the
 * documents, columns, logs, overlays and item lists that result. Each entry converts in
 * millimetres, so a vertex value of 1000 becomes 1 in the column. Tests that change the shared
 * session unit or the active overlay put it back before they end.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportWorkerObjImportTest {

	/**
	 * Builds an entry that groups the imported objects, overwrites by default and converts with
	 * the millimetre factor; callers adjust it afterwards.
	 */
	private static ImportEntry entry(File file, Document2 target, boolean skipDuplicates) {
		ImportEntry entry = new ImportEntry(AppContext3.getInstance(), file);
		entry.setCreateGroup(true);
		entry.setSkipDuplicates(skipDuplicates);
		entry.setOverwrite(true);
		entry.setBookmark(target.getBookmark());
		entry.setTransform(ImportConverter.createTransform(entry.getSource(), file.toPath(),
				AppContext4.getInstance().getDefaultCoordinateSystem(), LengthUnit.MILLIMETER.getFactor(), AppContext4.getConfig()));
		return entry;
	}

	private static void runAll(ImportEntry... entries) throws Exception {
		CountDownLatch finished = new CountDownLatch(1);
		ImportWorker worker = new ImportWorker(null, null, (percent, name) -> {
		}, finished::countDown);
		for (ImportEntry entry : entries)
			worker.getEntries().add(entry);
		worker.execute();
		// Fails the test if the worker has not finished within ten seconds.
		assertTrue(finished.await(10, TimeUnit.SECONDS));
	}

	@Test
	void objModelIsReadIntoADocumentWithAColumnPerObjectScaledByItsUnitThenSkippedOrReplaced(@TempDir Path dir) throws Exception {
		// Once converted, box spans (0, 0, 0) to (1, 2, 0.5), and pin spans 3 to 3.1 on x and 0 to
		// 0.1 on y and z.
		File obj = Files.writeString(dir.resolve("part.obj"),
				"o box\nv 0 0 0\nv 1000 2000 500\nf 1 2 1\no pin\nv 3000 0 0\nv 3100 100 100\n").toFile();
		// A file with an rvm name and plain text content, which produces one error when it is
		// imported later.
		File rvm = Files.writeString(dir.resolve("plant.rvm"), "binary").toFile();
		Document2 target = new Document2();
		ImportEntry first = entry(obj, target, true);

		runAll(first);

		assertEquals(1, target.getChildren().size());
		Document2 model = (Document2) target.getChildren().get(0);
		assertEquals("part.obj", model.getName());
		assertEquals(2, first.getObjectCount());
		assertEquals("box", model.getColumns().get(0).getName());
		assertTrue(model.getColumns().get(0).contains(0.9, 1.9, 0.4));
		// x = 1.1 lies past the box's converted width of 1.
		assertFalse(model.getColumns().get(0).contains(1.1, 1.9, 0.4));
		assertTrue(model.getColumns().get(1).contains(3.05, 0.05, 0.05));

		ImportEntry skipped = entry(obj, target, true);
		ImportEntry replaced = entry(obj, target, false);
		ImportEntry unknown = entry(rvm, target, true);
		// The three entries run on one worker: the first is skipped because the file was imported
		// before, and the second replaces the model, so the target still holds a single child.
		runAll(skipped, replaced, unknown);

		assertEquals(0, skipped.getModelCount(), "a file imported before is skipped");
		assertEquals(1, replaced.getModelCount(), "or replaced");
		assertEquals(1, target.getChildren().size());
		assertEquals(1, unknown.getLog().getMessages(LogLevel.ERROR.getLevel()).size(), "an unknown format is an error");
	}

	@Test
	void theDialogsOptionsShapeTheColumnsMade(@TempDir Path dir) throws Exception {
		// Both objects are named box: one runs from 0 to 1 on x, and the other from 0 to 1 on y
		// and 0 to 0.5 on z once converted.
		File obj = Files.writeString(dir.resolve("part.obj"), "o box\nv 0 0 0\nv 1000 0 0\no box\nv 0 0 0\nv 0 1000 500\n")
				.toFile();
		Document2 target = new Document2();
		ImportEntry kept = entry(obj, target, false);
		kept.setReadOnly(true);
		kept.setLocked(true);
		ImportEntry doubled = entry(obj, target, false);
		doubled.setAllowDuplicates(true);
		doubled.setVisibleAfterImport(true);
		doubled.setFlags(false, true, false);
		ImportEntry merged = entry(obj, target, false);
		merged.setMerged(true);
		merged.setAutoConvert(true);
		AppSession session = AppSession.getInstance();
		String unit = session.getSetting("unit", "m");
		// The session unit is set to mm for auto convert and restored in finally, because it is
		// shared application state.
		session.setSetting("unit", "mm");
		try {
			for (ImportEntry entry : new ImportEntry[] { kept, doubled, merged }) {
				// With overwrite off, each entry adds its own child document, at index 0, 1 and 2.
				entry.setOverwrite(false);
				runAll(entry);
			}
		} finally {
			session.setSetting("unit", unit);
		}

		assertEquals(1, kept.getObjectCount(), "the second box has a name the document holds");
		assertEquals(2, doubled.getObjectCount());
		Column column = ((Document2) target.getChildren().get(0)).getColumns().get(0);
		assertTrue(!column.isEditable() && column.isLocked() && !column.isVisible());
		Column shown = ((Document2) target.getChildren().get(1)).getColumns().get(0);
		assertTrue(shown.isEditable() && !shown.isLocked() && shown.isVisible());
		// Here valueOf returns its argument unchanged, while the auto-converted column below gives
		// 1000 for 1.0.
		assertEquals(1.0, shown.valueOf(1.0), "without auto convert a column measures in metres");
		ProjectElement drawn = ((Document2) target.getChildren().get(1)).getElements().get(ElementType.ImportedFiles);
		assertTrue(drawn.isDrawnInMap() && !drawn.isDrawnIn3D());
		assertEquals(1, merged.getObjectCount());
		Column whole = ((Document2) target.getChildren().get(2)).getColumns().get(0);
		// Merging names the single column after the file without its extension, and its bounds
		// cover both boxes, so (0.9, 0.9, 0.1) lies inside.
		assertEquals("part", whole.getName());
		assertTrue(whole.contains(0.9, 0.9, 0.1));
		assertEquals(1000.0, whole.valueOf(1.0), 1e-9, "auto convert measures in the unit the session keeps");
	}

	@Test
	void anImportShowsWhatItMadeOverTheWindowUnlessTheOverlayIsHidden(@TempDir Path dir) throws Exception {
		File obj = Files.writeString(dir.resolve("part.obj"), "o box\nv 0 0 0\nv 1 1 1\n").toFile();
		Document2 target = new Document2();
		AppContext3 context = AppContext3.getInstance();
		ImportEntry hidden = entry(obj, target, false);
		hidden.setHideImportOverlay(true);
		// The overlay that was active before the run must still be the active one after it.
		Overlay before = context.getActiveOverlay();
		runAll(hidden);
		assertEquals(before, context.getActiveOverlay());

		ImportEntry shown = entry(obj, target, false);
		runAll(shown);
		Overlay overlay = context.getActiveOverlay();
		assertTrue(((ColoredLabel) overlay).getText().contains("part.obj"));
		// Removes the import overlay so that later tests see the window as it was.
		context.removeOverlay(overlay);
	}

	/** The item names an item panel of the model gets, as ItemPanelFactory.collectItems asks the collector. */
	private static List<String> itemsOf(Model model) {
		List<String> names = new ArrayList<>();
		// Each candidate the collector offers is looked up in the model, and only those with a
		// match add their item name.
		ItemCollector.instance().collect(candidate -> {
			ItemMatch match = ItemCollector.find((ItemRef) candidate, model);
			if (match != null)
				names.add(match.item.name());
		}, model);
		return names;
	}

	@Test
	void theColumnsAnImportMakesAreOfferedToTheItemPanelsOfTheirDocumentAndThoseAboveItOnly(@TempDir Path dir) throws Exception {
		File obj = Files.writeString(dir.resolve("part.obj"), "o box\nv 0 0 0\nv 1 2 1\no pin\nv 3 0 0\nv 4 1 1\n").toFile();
		Document2 target = new Document2();
		runAll(entry(obj, target, false));

		Document2 model = (Document2) target.getChildren().get(0);
		assertEquals(List.of("box", "pin"), itemsOf(model));
		assertEquals(List.of("box", "pin"), itemsOf(target));
		// The parent of the import gets the same two items as the child, and an unrelated empty
		// document gets none.
		assertEquals(List.of(), itemsOf(new Document2()));
	}
}
