package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

import org.jdesktop.swingx.JXTreeTable;
import org.junit.jupiter.api.Test;

class TreeTableMouseHandlerTagTest {

	private final Column host = new Column(0, 0, 0, 1, 1, 1, 1);
	private final Book first = new Book("first");
	private final Book second = new Book("second");

	/** The table of Tags..., as Workspace5.showTags shows it for the books of a shelf of the main frame. */
	private JXTreeTable tags(MainFrame main) {
		Shelf shelf = new Shelf("shelf");
		shelf.getBooks().addAll(List.of(first, second));
		main.getDataModel().getShelves().add(shelf);
		new Workspace5().showTags(main, host);
		for (Window window : main.getOwnedWindows())
			if (window instanceof TreeDialog tree)
				return tree.getTreeTable();
		return null;
	}

	/** A press with the button on the cell of the row and column, as the table's mouse handler takes it. */
	private static void press(JXTreeTable table, int row, int column, int button) {
		table.setRowSelectionInterval(row, row);
		table.setColumnSelectionInterval(column, column);
		for (MouseListener l : table.getMouseListeners())
			if (l instanceof TreeTableMouseHandler)
				l.mousePressed(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, button == MouseEvent.BUTTON3, button));
	}

	/** The model events that the parts showing the model are told of. */
	private static List<ModelEvent2> shown(AppContext2 context) {
		List<ModelEvent2> shown = new ArrayList<>();
		context.addListener(new ExportSource() {
			@Override
			public void onModelEvent(ModelEvent2 event) {
				shown.add(event);
			}
		});
		return shown;
	}

	@Test
	void theBoxOfABookRowTagsAndUntagsTheBook() {
		AppContext2 context = new AppContext2();
		List<ModelEvent2> shown = shown(context);
		MainFrame main = new MainFrame();
		JXTreeTable table = tags(main);
		press(table, 1, 1, MouseEvent.BUTTON1);
		assertTrue(second.isTagged(host));
		assertFalse(first.isTagged(host));
		assertEquals(Boolean.TRUE, table.getValueAt(1, 1), "the book's row is ticked");

		press(table, 1, 1, MouseEvent.BUTTON1);
		assertFalse(second.isTagged(host), "the book's box untags it");
		assertEquals(2, shown.size(), "the parts that show the model are told of each tagging");
		main.dispose();
		context.close();
	}

	/** Tags...: a press below the rows while no row is selected changes nothing. */
	@Test
	void aPressWithNoRowSelectedChangesNothing() {
		MainFrame main = new MainFrame();
		JXTreeTable table = tags(main);
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 500, 1, false, MouseEvent.BUTTON1));
		main.dispose();
		assertFalse(first.isTagged(host) || second.isTagged(host));
	}

	/** Tags...: a right click on a book's row opens the items registered for it; its Tag item tags the book and ticks the row. */
	@Test
	void aRightClickOnABookRowOpensItsTagItems() {
		MainFrame main = new MainFrame();
		JXTreeTable table = tags(main);
		press(table, 0, 0, MouseEvent.BUTTON3);
		JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		assertEquals(2, popup.getComponentCount());
		((JMenuItem) popup.getComponent(0)).doClick();
		popup.setVisible(false);
		main.dispose();
		assertTrue(first.isTagged(host));
		assertEquals(Boolean.TRUE, table.getValueAt(0, 1), "the book's row is ticked");
	}

	/** Tags...: a right click on a book's row other than the selected one opens the items of the row under the mouse. */
	@Test
	void aRightClickOnAnotherRowOpensThatRowsTagItems() {
		MainFrame main = new MainFrame();
		JXTreeTable table = tags(main);
		table.setRowSelectionInterval(0, 0);
		Rectangle cell = table.getCellRect(1, 0, false);
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 5, cell.y + 2, 1, true, MouseEvent.BUTTON3));
		JPopupMenu popup = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
		((JMenuItem) popup.getComponent(0)).doClick();
		popup.setVisible(false);
		main.dispose();
		assertTrue(second.isTagged(host), "the book under the mouse is tagged");
		assertFalse(first.isTagged(host), "the selected book is not");
	}

	/** Books...: a click on a book's row puts the sequence into the book, and out again, and the model's views are told. */
	@Test
	void clickOnABookOfBooksPutsTheSequenceInIt() {
		AppContext2 context = new AppContext2();
		List<ModelEvent2> shown = shown(context);
		EditorController model = new EditorController();
		SaveCallback sequence = new SaveCallback(model, "sequence", "", 0L, null);
		TreeRoot root = new TreeRoot(new TreeRow(new RootEntry(), false, false));
		TreeRow shelf = new TreeRow(new Shelf("shelf"), false, false);
		shelf.getChildren().add(new TreeRow(first, false, true));
		root.getRootRow().getChildren().add(shelf);
		TreeDialog dialog = new TreeDialog(null, root, "Books");
		JXTreeTable table = dialog.getTreeTable();
		TreeClickListener listener = new TreeClickListener(table, sequence, model, null, dialog);
		MouseEvent click = new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, table.getRowHeight() + 2, 1, false);
		listener.mouseClicked(click);
		assertTrue(first.getFolders().contains(sequence));
		listener.mouseClicked(click);
		assertFalse(first.getFolders().contains(sequence));
		assertEquals(2, shown.size());
		dialog.dispose();
		context.close();
	}
}
