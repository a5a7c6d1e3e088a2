package unnamed;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.util.Path;

/** The workspace's docking station: what it docks when shown and in its modes. */
class WorkspaceDockingTest {

	/**
	 * A bare dockable whose only override is an empty DefaultDockActionSource.
	 */
	private static DockableBase dockable(Workspace workspace, String name) {
		return new DockableBase(workspace, new Path(name)) {
			@Override
			protected DefaultDockActionSource createActionSource() {
				return new DefaultDockActionSource();
			}
		};
	}

	/** Shown in a window, the workspace puts the browser beside its docking station and docks what registered with it. */
	@Test
	void showingDocksTheRegisteredDockablesBesideTheBrowser() {
		Workspace workspace = new Workspace();
		DockableBase dockable = dockable(workspace, "panel");
		// The dockable is initialized before show; the asserts expect show to dock what had
		// already registered with the workspace.
		dockable.initialize();
		JFrame frame = new JFrame();
		JPanel browser = new JPanel();
		JSplitPane split = (JSplitPane) workspace.show(frame, browser);
		assertSame(frame, workspace.getFrame());
		assertSame(browser, split.getLeftComponent());
		assertSame(workspace.getDockStation(), dockable.getDockParent());
		assertTrue(dockable.isShown());
		frame.dispose();
	}

	/** The station shows a dockable's whole pane: beside its display component, what else it holds (a view's toolbar and zoom panel). */
	@Test
	void theStationShowsTheDockablesWholePane() {
		Workspace workspace = new Workspace();
		JPanel view = new JPanel(), toolbar = new JPanel();
		DockableBase dockable = new DockableBase(workspace, new Path("view")) {
			@Override
			protected DefaultDockActionSource createActionSource() {
				return new DefaultDockActionSource();
			}

			// The display component is only the view; the toolbar sits beside it, so the test
			// shows that the station takes the whole dockable, not just this component.
			@Override
			public Component getDisplayComponent() {
				return view;
			}
		};
		dockable.setLayout(new BorderLayout());
		dockable.add(view);
		dockable.add(toolbar, BorderLayout.WEST);
		workspace.dock(dockable);
		Component station = workspace.getDockStation().getComponent();
		assertTrue(SwingUtilities.isDescendingFrom(view, station));
		assertTrue(SwingUtilities.isDescendingFrom(toolbar, station));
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
		DockableBase tree = dockable(workspace, "tree");
		workspace.dock(editor);
		workspace.dock(tree);

		// Browsing takes the editor panel out and keeps the plain dockable docked.
		workspace.toggleBrowserMode();
		assertNull(editor.getDockParent());
		assertSame(workspace.getDockStation(), tree.getDockParent());

		// The main mode, set while browsing, also takes out the tree.
		workspace.setMainMode(true);
		assertNull(tree.getDockParent());

		// Leaving the main mode docks the tree again, but the editor stays out while browsing is
		// still on.
		workspace.setMainMode(false);
		assertSame(workspace.getDockStation(), tree.getDockParent());
		assertNull(editor.getDockParent());

		// Only this second toggle, which ends browsing, docks the editor again.
		workspace.toggleBrowserMode();
		assertSame(workspace.getDockStation(), editor.getDockParent());
	}
}
