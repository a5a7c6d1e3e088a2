package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.Test;

class ClassSetConfigTest {

	interface Import extends Plugin {
	}

	interface Export extends Plugin {
	}

	@Test
	void holdsClassesHandlerAndName() {
		Messages handler = new Messages("import.done");
		ClassSetConfig single = new ClassSetConfig(Import.class, handler, "import");
		assertEquals(List.of(Import.class), single.getClasses());
		assertSame(handler, single.getHandler());
		assertEquals("import", single.name);

		ClassSetConfig unnamed = new ClassSetConfig(List.of(Import.class, Export.class), null);
		assertEquals(2, unnamed.getClasses().size());
		assertNull(unnamed.name);
		unnamed.configure(List.of(Export.class), handler, "export");
		assertEquals(List.of(Export.class), unnamed.getClasses());
		assertEquals("export", unnamed.name);
	}
}
