/*
 * Tests the import path end to end. A folder or list file is read by ImportController, sorted into
 * groups by kind, and loaded by its editor into the current MainFrame's data model. That model is
 * then exported as XML or written record by record. Each test sets a fresh MainFrame as the
 * current frame before loading, so the editor's load reaches that frame's data model, and clears
 * it afterwards.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The import window's work: a folder or a list file is sorted by kind, loaded into the editor and saved. */
class ImportWindowLoadAndExportTest {

	/**
	 * JUnit gives each test a fresh temporary folder here.
	 */
	@TempDir
	Path dir;

	@Test
	void folderIsSortedByKindLoadedAndExportedOrTakenForItsPngFiles() throws Exception {
		// Two images, one model and a text file, which is expected to be left out of every group.
		for (String name : new String[] {"b.png", "a.jpg", "m.obj", "notes.txt"})
			Files.writeString(dir.resolve(name), "x");
		MainFrame main = new MainFrame();
		AppContext3.current().setFrame(main);
		ConnectOptions options = new ConnectOptions();
		ImportController controller = new ImportController(AppContext3.current(), options);
		ElementView tags = options.getLayout().createElement("tags", "Tags", 0L, new PropertyMap());
		List<Float> progress = new ArrayList<>();
		// The callback collects each progress value, and the last one must reach 1.0.
		controller.loadDirectory(dir.toFile(), tags.getBookmark(), false, progress::add);

		assertEquals(1.0f, progress.get(progress.size() - 1));
		// The image group is sorted by name, with a.jpg ahead of b.png even though b.png was
		// written first.
		assertEquals(List.of("a.jpg", "b.png"), names(controller.getGroups().get(BundleType.IMAGE)));
		assertEquals(List.of("m.obj"), names(controller.getGroups().get(BundleType.MODEL)));
		// Three items: the text file is not among them.
		assertEquals(3, controller.getItems().size());
		// The new tags element gets the imports as children, with m.obj third.
		assertEquals("m.obj", tags.getChildren().get(2).toString(), "the import shows in the import tree");

		EditorController editor = controller.getEditor();
		editor.load(controller.getItems(), controller.getGroups(), controller.getOptions());
		List<RecordEntry> records = main.getDataModel().getRecordList().getRecords();
		assertEquals(3, records.size(), "Save list and Records read the import");
		// the columns of Records, which its rows look up on each record as TreeNode2.evaluate does
		RecordEntry png = records.get(1);
		assertEquals("b.png", PropertyLookup.lookup("getName", png));
		assertEquals("IMAGE", PropertyLookup.lookup("getCategory", png));
		assertEquals(dir.resolve("b.png").toString(), PropertyLookup.lookup("getValue", png));
		assertNull(PropertyLookup.lookup("spec", png), "only the exposed getters are read");
		// Cleared before the export, so no later test sees this frame as current.
		AppContext3.current().setFrame(null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// With a null filter, every record and the group entries are written.
		editor.export(new ExportWriter(out), "project", "1", null, false, null, null);
		String xml = out.toString(StandardCharsets.UTF_8);
		assertTrue(xml.contains("<record name=\"b.png\" category=\"IMAGE\""), xml);
		assertTrue(xml.contains("<entry key=\"IMAGE\" value=\"a.jpg,b.png\""), xml);

		out.reset();
		// With the filter keeping .obj names and the flag true, the output holds m.obj but neither
		// b.png nor any entry element.
		editor.export(new ExportWriter(out), "project", "1", r -> r.getName().endsWith(".obj"), true, null, null);
		xml = out.toString(StandardCharsets.UTF_8);
		assertTrue(xml.contains("m.obj") && !xml.contains("b.png") && !xml.contains("<entry"), xml);

		ImportController pngOnly = new ImportController(null, new ConnectOptions());
		// With no context and the flag true, only b.png is taken, so a.jpg and the model are left
		// out.
		pngOnly.loadDirectory(dir.toFile(), new Bookmark(), true, f -> { });
		assertEquals(List.of("b.png"), names(pngOnly.getItems()));
	}

	@Test
	void aSecondFolderImportedTakesThePlaceOfTheFirstInTheDataModel() throws Exception {
		Path first = Files.createDirectory(dir.resolve("first"));
		Files.writeString(first.resolve("a.png"), "x");
		Path second = Files.createDirectory(dir.resolve("second"));
		Files.writeString(second.resolve("m.obj"), "x");
		MainFrame main = new MainFrame();
		AppContext3.current().setFrame(main);
		ConnectOptions options = new ConnectOptions();
		ImportController controller = new ImportController(AppContext3.current(), options);
		// as the toolbar's Import folder does for each folder: new tags, the import, then the data model takes it
		for (Path folder : List.of(first, second)) {
			ElementView tags = options.getLayout().createElement("tags", "Tags", 0L, new PropertyMap());
			controller.loadDirectory(folder.toFile(), tags.getBookmark(), false, f -> { });
			controller.getEditor().load(controller.getItems(), controller.getGroups(), controller.getOptions());
		}
		AppContext3.current().setFrame(null);
		List<RecordEntry> records = main.getDataModel().getRecordList().getRecords();
		// Only the second folder's record and kind remain, so a load replaces the earlier one
		// rather than adding to it.
		assertEquals(List.of("m.obj"), records.stream().map(RecordEntry::getName).toList());
		assertEquals(List.of("MODEL"), List.copyOf(main.getDataModel().getEntries().keySet()));
	}

	/** Save list writes each record of the data model with RecordEntry.write. */
	@Test
	void aRecordThatCannotBeWrittenIsNotTakenAsWritten() throws Exception {
		Files.writeString(dir.resolve("a.png"), "x");
		MainFrame main = new MainFrame();
		AppContext3.current().setFrame(main);
		ImportController controller = new ImportController(AppContext3.current(), new ConnectOptions());
		controller.loadDirectory(dir.toFile(), new Bookmark(), false, f -> { });
		controller.getEditor().load(controller.getItems(), controller.getGroups(), controller.getOptions());
		AppContext3.current().setFrame(null);
		RecordEntry record = main.getDataModel().getRecordList().getRecords().get(0);

		ByteArrayOutputStream written = new ByteArrayOutputStream();
		// A successful write gives true, and its text begins with the record's name followed by a
		// semicolon.
		assertTrue(record.write(new DataOutputStream(written)));
		assertTrue(written.toString(StandardCharsets.UTF_8).startsWith("a.png;"));
		// A stream that fails on every byte; write must report false rather than throw.
		OutputStream failing = new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				throw new IOException("disk full");
			}
		};
		assertFalse(record.write(new DataOutputStream(failing)));
	}

	@Test
	void listFileGivesNullForMissingFilesAndClassifyRefusesUnknownKinds() throws Exception {
		Files.writeString(dir.resolve("a.png"), "x");
		Files.writeString(dir.resolve("notes.txt"), "x");
		Path list = dir.resolve("list.txt");
		// Four lines give three items: the blank line is skipped, missing.png becomes null at
		// index 1, and notes.txt is at index 2.
		Files.writeString(list, "a.png\n\nmissing.png\nnotes.txt\n");
		List<ImportItem> items = ImportItem.readAll(list);
		assertEquals(3, items.size());
		assertNull(items.get(1));

		ImportController controller = new ImportController(null, new ConnectOptions());
		Map<BundleType, List<ImportItem>> carriers = new EnumMap<>(BundleType.class);
		// A png is accepted into the groups, while the text file's kind is refused.
		assertTrue(controller.classify(items.get(0), null, carriers));
		assertFalse(controller.classify(items.get(2), null, carriers));
		// A list file that does not exist gives null rather than an empty list.
		assertNull(ImportItem.readAll(new File(dir.toFile(), "none.txt").toPath()));
	}

	/**
	 * The item names in list order, for comparing groups as plain strings.
	 */
	private static List<String> names(List<ImportItem> items) {
		List<String> names = new ArrayList<>();
		items.forEach(item -> names.add(item.getName()));
		return names;
	}
}
