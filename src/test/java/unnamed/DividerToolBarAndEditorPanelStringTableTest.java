package unnamed;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

import bibliothek.util.Path;

class DividerToolBarAndEditorPanelStringTableTest {

	/** The divider toolbar and the editor dock panel of a workspace stop at their own emptied string tables. */
	@Test
	void bothStopAtTheirEmptiedStringTables() {
		Workspace5 workspace = new Workspace5();
		Throwable toolBarStop = assertThrows(ExceptionInInitializerError.class, () -> new DividerToolBar(workspace, 0));
		assertInstanceOf(StringIndexOutOfBoundsException.class, toolBarStop.getCause());
		Throwable panelStop = assertThrows(ExceptionInInitializerError.class,
				() -> new EditorDockPanel(workspace, new Path("editor"), new PropertyMap()));
		assertInstanceOf(StringIndexOutOfBoundsException.class, panelStop.getCause());
	}
}
