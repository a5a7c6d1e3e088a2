package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class PublishProjectTest {

	@Test
	void discardedEditsGoBackToTheCommittedValues() {
		Project2 model = new Project2("bridge", List.of("span"));
		model.setName("bridge 2");
		model.setContentType(ContentType.SCENE);
		assertTrue(model.hasDesignChanges());
		model.discardEdits();
		assertEquals("bridge", model.getName());
		assertEquals(ContentType.MODEL, model.getContentType());
		assertFalse(model.hasDesignChanges());
		model.setDescription("north side");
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
		Path file = store.getOutputPath().resolve("publish_test.properties");
		Properties written = new Properties();
		try (Reader in = Files.newBufferedReader(file)) {
			written.load(in);
		}
		assertEquals("publish test", written.getProperty("name"));
		assertEquals("[span, pier]", written.getProperty("items"));
		assertFalse(store.getPendingModels().contains(model));
		assertFalse(store.isDirty());
		Files.delete(file);
	}

	@Test
	void rowsOfThePublishedTableAreThePatchTargetsNoLargerThanTheStrength() {
		OptionStore store = OptionStore.getInstance();
		Project2 empty = new Project2("empty", List.of());
		store.setCurrentModel(empty);
		assertEquals(PatchSource.NONE, store.getPatchSource());
		assertEquals(0, store.findTargets(null, 128).size());

		DefaultTableModel table = new DefaultTableModel();
		table.addColumn("first", new Object[] { "a", "b", "c" });
		table.addColumn("second", new Object[] { "d" });
		Project2 model = new Project2("rows", new java.util.ArrayList<>(table.getDataVector()));
		store.setCurrentModel(model);
		assertEquals(PatchSource.ORIG, store.getPatchSource());
		assertEquals(3, store.findTargets(null, 2).size());
		assertEquals(List.of(table.getDataVector().get(1), table.getDataVector().get(2)), store.findTargets(null, 1));
		store.remove(List.of(empty, model), false);
	}
}
