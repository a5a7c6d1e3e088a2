package unnamed;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.GraphicsEnvironment;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class FileChooserTest {

	@Test
	void swingChoosersOutsideMacOs() {
		Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (Xvfb)");
		FileChooser files = FileChooser.createFileDialog(null, false, "/tmp", "Open", "Tables", new String[] { "csv" });
		assertInstanceOf(SwingFileChooser.class, files);
		assertNull(files.getSelectedPath());
		assertInstanceOf(SwingDirectoryChooser.class, FileChooser.createDirectoryDialog(null, null, "Folder"));
	}
}
