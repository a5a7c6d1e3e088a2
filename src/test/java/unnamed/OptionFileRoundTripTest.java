package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OptionFileRoundTripTest {

	/** The editor panel saves the project being edited to an option file, and opening that file brings it back. */
	@Test
	void aSavedOptionFileOpensAsAProjectWaitingToBePublished(@TempDir Path dir) {
		OptionStore store = OptionStore.get();
		Project2 project = new Project2("bridge", List.of());
		project.setDescription("north span");
		project.setMode(PatchMode.VIRTUAL);
		store.setCurrentModel(project);
		File file = dir.resolve("bridge" + OptionStore.fileKey.getExtension()).toFile();

		store.saveTo(file);
		store.remove(List.of(project), false);
		store.addFiles(List.of(file));

		assertTrue(store.getPendingModels().stream().anyMatch(p -> p.getName().equals("bridge")
				&& p.getDescription().equals("north span") && p.getMode() == project.getMode()));
		assertEquals("*.properties", OptionStore.fileKey.toFilter(new Messages("Options")).toExtensionFilter()
				.getExtensions().get(0));
	}
}
