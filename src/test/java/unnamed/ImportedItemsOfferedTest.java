package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportedItemsOfferedTest {

	/** The item names an item panel of the model gets, as ItemPanelFactory.collectItems asks the collector. */
	private static List<String> itemsOf(Model model) {
		List<String> names = new ArrayList<>();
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
		ImportEntry entry = new ImportEntry(AppContext3.getInstance(), obj);
		entry.setCreateGroup(true);

		entry.run(target);

		Document2 model = (Document2) target.getChildren().get(0);
		assertEquals(List.of("box", "pin"), itemsOf(model));
		assertEquals(List.of("box", "pin"), itemsOf(target));
		assertEquals(List.of(), itemsOf(new Document2()));
	}
}
