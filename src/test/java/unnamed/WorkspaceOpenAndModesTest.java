package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.util.Path;

class WorkspaceOpenAndModesTest {

	/** A file outside the site opens nothing; one of the site opens the specification, whose page view stops at its emptied string table. */
	@Test
	void openingAFileOfTheSiteMakesTheSpecification() {
		Workspace workspace = new Workspace();
		Document4 outside = new Document4(Paths.get("outside.png"));
		workspace.open(outside, true, false);
		assertNull(workspace.getActiveSpec());

		Document4 file = new Document4(Paths.get("site.png"));
		Catalog root = AppContext4.getInstance().getCriteria().getRoot();
		root.getDocuments().add(file);
		try {
			Throwable stop = assertThrows(ExceptionInInitializerError.class, () -> workspace.open(file, true, false));
			assertInstanceOf(StringIndexOutOfBoundsException.class, stop.getCause());
			assertEquals(DefaultSpec.class.getName(), stop.getStackTrace()[0].getClassName());
			assertTrue(Arrays.stream(stop.getCause().getStackTrace()).anyMatch(e -> e.getClassName().equals(HtmlPageView.class.getName())));
		} finally {
			root.getDocuments().remove(file);
		}
	}

	/** Browsing takes the editing panels out of the station, the main mode all but the views; leaving a mode docks them again. */
	@Test
	void browsingAndTheMainModeChangeWhatTheStationShows() {
		Workspace workspace = new Workspace();
		DockPanelBase editor = new DockPanelBase(workspace, new Path("editor"), new PropertyMap()) {
			@Override
			protected java.nio.file.Path defaultPath() {
				return null;
			}

			@Override
			public String getLabel() {
				return "editor";
			}

			@Override
			public void refreshContent() {
			}
		};
		DockableBase tree = new DockableBase(workspace, new Path("tree")) {
			@Override
			protected DefaultDockActionSource createActionSource() {
				return new DefaultDockActionSource();
			}
		};
		workspace.dock(editor);
		workspace.dock(tree);

		workspace.toggleBrowserMode();
		assertNull(editor.getDockParent());
		assertSame(workspace.getDockStation(), tree.getDockParent());

		workspace.setMainMode(true);
		assertNull(tree.getDockParent());

		workspace.setMainMode(false);
		assertSame(workspace.getDockStation(), tree.getDockParent());
		assertNull(editor.getDockParent());

		workspace.toggleBrowserMode();
		assertSame(workspace.getDockStation(), editor.getDockParent());
	}
}
