package unnamed;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class DockablePanelStringTableTest {

	/** A document panel of the workspace is built as far as its own string table, which is emptied: that alone stops it. */
	@Test
	void theDocumentPanelStopsAtItsEmptiedStringTable() {
		Workspace workspace = new Workspace();
		Throwable stop = assertThrows(ExceptionInInitializerError.class, () -> new DocumentDockable(workspace, 0, "view"));
		assertInstanceOf(StringIndexOutOfBoundsException.class, stop.getCause());
	}
}
