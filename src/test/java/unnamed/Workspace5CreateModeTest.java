package unnamed;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

import org.jdesktop.swingx.JXTreeTable;
import org.junit.jupiter.api.Test;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.util.Path;
import geometry.Point3;

class Workspace5CreateModeTest {

	/** While the view settings lock the scene, no create mode applies and no shape is made. */
	@Test
	void aLockedSceneRefusesTheCreateMode() {
		AppContext2 app = new AppContext2();
		EditableDocument document = new EditableDocument(app);
		app.setActiveDocument(document);
		EditableDocument.setSceneLocked(true);
		try {
			assertFalse(new Workspace5().applyCreateMode(Sphere.TYPE_ID, null));
		} finally {
			EditableDocument.setSceneLocked(false);
		}
	}

	/** The commands other than the dockable's show command run through the active document's command bus. */
	@Test
	void otherCommandsRunThroughTheActiveDocument() {
		AppContext2 app = new AppContext2();
		EditableDocument document = new EditableDocument(app);
		app.setActiveDocument(document);
		List<Object> deleted = new ArrayList<>();
		document.getCommandBus().register(Command.DELETE_ITEMS, deleted::add, true);
		Workspace5 workspace = new Workspace5();
		workspace.execute(Command.DELETE_ITEMS, "items");
		assertEquals(List.of("items"), deleted);
	}

	/** The fit starts from the point the document's view is turned to, and reaches the path fitter. */
	@Test
	void theFitStartsFromTheDocumentsFocusPoint() {
		AppContext2 app = new AppContext2();
		EditableDocument document = new EditableDocument(app);
		app.setActiveDocument(document);
		Workspace5 workspace = new Workspace5();
		assertDoesNotThrow(workspace::fitShape, "without a point there is nothing to fit");
		document.focus(null, new Point3(1, 2, 3));
		assertThrows(LinkageError.class, workspace::fitShape);
	}

	/** Shows the tags of the host for a shelf that holds the book, and presses on the book's row in the column. */
	private static JXTreeTable pressOnTheBooksRow(MainFrame main, Book book, Column host, int column, boolean popup, int button) {
		Shelf shelf = new Shelf("shelf");
		shelf.getBooks().add(book);
		main.getDataModel().getShelves().add(shelf);
		new Workspace5().showTags(main, host);
		JXTreeTable table = null;
		for (Window window : main.getOwnedWindows())
			if (window instanceof TreeDialog tree)
				table = tree.getTreeTable();
		table.setRowSelectionInterval(0, 0);
		table.setColumnSelectionInterval(column, column);
		for (MouseListener listener : table.getMouseListeners())
			if (listener instanceof TreeTableMouseHandler)
				listener.mousePressed(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, popup, button));
		return table;
	}

	/** A right click on a book's row opens the items registered for it; its Tag item tags the book and ticks the row. */
	@Test
	void aRightClickOnABookRowOpensItsTagItems() {
		MainFrame main = new MainFrame();
		Book book = new Book("book");
		Column host = new Column(0, 0, 0, 1, 1, 1, 1);
		JXTreeTable table = pressOnTheBooksRow(main, book, host, 0, true, MouseEvent.BUTTON3);
		JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		assertEquals(2, popup.getComponentCount());
		((JMenuItem) popup.getComponent(0)).doClick();
		popup.setVisible(false);
		main.dispose();
		assertTrue(book.isTagged(host));
		assertEquals(Boolean.TRUE, table.getValueAt(0, 1), "the book's row is ticked");
	}

	/** The element table's rows show the getters of their elements, as the workspace fills them. */
	@Test
	void theElementTableShowsTheNamesOfTheElements() {
		Connection2 wall = new Connection2(null, null);
		wall.setName("wall");
		TreeNode root = new TreeNode(), row = new TreeNode();
		row.setValue(new NodeHolder(wall));
		root.add(row);
		TreeModel model = new TreeModel(root, new String[] { "displayName", "count" });
		Object shown = model.getChild(model.getRoot(), 0);
		assertEquals("wall", model.getValueAt(shown, 0));
		assertEquals(0, model.getValueAt(shown, 1));
	}

	/** Picking an element selects it in the active document, and makes it what the step buttons move. */
	@Test
	void pickingAnElementSelectsItInTheDocumentAndAttachesTheTools() {
		AppContext2 app = new AppContext2();
		EditableDocument document = new EditableDocument(app);
		app.setActiveDocument(document);
		BaseShape shape = new BaseShape(app, new ConnectOptions());
		AppContext4.getInstance().select(shape);
		try {
			assertEquals(Set.of(shape), document.getSelection());
			assertSame(shape, AppContext4.getAttachment());
			assertSame(shape.getContext(), AppContext4.getOwner());
		} finally {
			AppContext4.getInstance().select(null);
		}
		assertNull(AppContext4.getAttachment());
	}

	/** The document dockable's show command docks it in the workspace's station. */
	@Test
	void showingTheDocumentDocksIt() {
		Workspace5 workspace = new Workspace5();
		DockableBase dockable = new DockableBase(workspace, new Path("document")) {
			@Override
			protected DefaultDockActionSource createActionSource() {
				return new DefaultDockActionSource();
			}
		};
		workspace.execute(Command.SHOW_POV_WINDOW, dockable);
		assertSame(workspace.getDockStation(), dockable.getDockParent());
	}
}
