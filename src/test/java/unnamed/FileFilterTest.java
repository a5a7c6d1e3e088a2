/*
 * Checks two extension filters, one that tests file names and one for Swing choosers, covering
 * letter case, empty names, nulls and a null extension list.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileFilterTest {

	@TempDir
	Path dir;

	@Test
	void extensionFilterForFileDialogs() {
		ExtensionFilter2 filter = new ExtensionFilter2("xml", "csv");
		assertTrue(filter.accept(null, "scan.xml"));
		assertTrue(filter.accept(null, "Scan.XML"));
		assertFalse(filter.accept(null, "scan.txt"));
		assertFalse(filter.accept(null, ""));
		assertFalse(filter.accept(null, null));
		// A name that is only the extension, or one that ends in a bare dot, is rejected.
		assertFalse(filter.accept(null, ".xml"));
		assertFalse(filter.accept(null, "scan."));
		// A null extension list accepts any name.
		assertTrue(new ExtensionFilter2((String[]) null).accept(null, "anything"));
		assertFalse(new RejectAllFilter().accept(dir.toFile(), "scan.xml"));
	}

	@Test
	void extensionFilterForSwingChoosers() throws Exception {
		ExtensionFileFilter filter = new ExtensionFileFilter("Tables", "csv");
		Path sub = Files.createDirectory(dir.resolve("sub"));
		assertTrue(filter.accept(new File("data.CSV")));
		assertFalse(filter.accept(new File("data.xml")));
		assertFalse(filter.accept(new File("")));
		assertFalse(filter.accept(new File("csv")));
		// Folders pass the chooser filter whatever their name, while a file named just csv does
		// not.
		assertTrue(filter.accept(sub.toFile()));
		assertFalse(filter.accept(null));
		assertTrue(new ExtensionFileFilter("All", (String[]) null).accept(new File("x.bin")));
	}
}
