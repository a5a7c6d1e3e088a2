/*
 * Tests a project's edit cycle and the option store that publishes, saves and reloads projects.
 * Edits are held until they are committed or discarded. Publishing writes the current project as a
 * properties file and removes it from the pending list. An option file saved from the store opens
 * again as a pending project. The store is shared, so several tests remove or delete what they
 * added.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PublishProjectTest {

	@Test
	void discardedEditsGoBackToTheCommittedValues() {
		Project2 model = new Project2("bridge", List.of("span"));
		model.setName("bridge 2");
		model.setContentType(ContentType.SCENE);
		assertTrue(model.hasDesignChanges());
		// Discarding restores the name given at construction and the content type MODEL.
		model.discardEdits();
		assertEquals("bridge", model.getName());
		assertEquals(ContentType.MODEL, model.getContentType());
		assertFalse(model.hasDesignChanges());
		model.setDescription("north side");
		// After a commit, the next discard keeps the committed description.
		model.commitEdits();
		model.discardEdits();
		assertEquals("north side", model.getDescription());
	}

	@Test
	void publishingWritesTheCurrentProjectIntoTheOutputFolder() throws Exception {
		OptionStore store = OptionStore.getInstance();
		Project2 model = new Project2("publish test", List.of("span", "pier"));
		store.setCurrentModel(model);
		assertTrue(store.getPendingModels().contains(model));
		assertEquals(PublishResult.SUCCESS, store.publish(null).get());
		// The file is named after the project, with its space turned into an underscore: "publish
		// test" becomes publish_test.properties.
		Path file = store.getOutputPath().resolve("publish_test.properties");
		Properties written = new Properties();
		try (Reader in = Files.newBufferedReader(file)) {
			written.load(in);
		}
		assertEquals("publish test", written.getProperty("name"));
		// The items are written in the list's bracketed form.
		assertEquals("[span, pier]", written.getProperty("items"));
		assertFalse(store.getPendingModels().contains(model));
		assertFalse(store.isDirty());
		Files.delete(file);
	}

	/** Publish... offers the records an import put into the main frame's data model (its dialog stops at its string table). */
	@Test
	void publishOffersTheRecordsOfTheDataModel(@TempDir Path dir) throws Exception {
		MainFrame main = new MainFrame();
		ImportItem item = new ImportItem(Files.writeString(dir.resolve("m.obj"), "v 0 0 0"));
		main.getDataModel().load(List.of(item), Map.of(), new ConnectOptions());
		// The current model already holds its targets when the dialog fails, so they can be
		// checked after the throw.
		assertThrows(LinkageError.class, main::publish);
		Project2 model = OptionStore.getInstance().getCurrentModel();
		assertEquals(main.getDataModel().getRecordList().getRecords(), model.getTargets());
		assertEquals("m.obj", ((RecordEntry) model.getTargets().get(0)).getName());
		// The model is removed again from the shared store.
		OptionStore.getInstance().remove(List.of(model), false);
	}

	/** The editor panel saves the project being edited to an option file, and opening that file brings it back. */
	@Test
	void aSavedOptionFileOpensAsAProjectWaitingToBePublished(@TempDir Path dir) {
		OptionStore store = OptionStore.get();
		Project2 project = new Project2("bridge", List.of());
		project.setDescription("north span");
		project.setMode(PatchMode.VIRTUAL);
		store.setCurrentModel(project);
		File file = dir.resolve("bridge" + OptionStore.fileKey.getExtension()).toFile();

		// Saving, removing and then reading the file back shows that the matching project below
		// comes from the file.
		store.saveTo(file);
		store.remove(List.of(project), false);
		store.addFiles(List.of(file));

		assertTrue(store.getPendingModels().stream().anyMatch(p -> p.getName().equals("bridge")
				&& p.getDescription().equals("north span") && p.getMode() == project.getMode()));
		// The option file key filters for *.properties files.
		assertEquals("*.properties", OptionStore.fileKey.toFilter(new Messages("Options")).toExtensionFilter()
				.getExtensions().get(0));
	}
}
