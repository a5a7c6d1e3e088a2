package unnamed;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.junit.jupiter.api.Test;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.util.Path;

class WorkspaceShowTest {

	/** Shown in a window, the workspace puts the browser beside its docking station and docks what registered with it. */
	@Test
	void showingDocksTheRegisteredDockablesBesideTheBrowser() {
		Workspace workspace = new Workspace();
		DockableBase dockable = new DockableBase(workspace, new Path("panel")) {
			@Override
			protected DefaultDockActionSource createActionSource() {
				return new DefaultDockActionSource();
			}
		};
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
}
