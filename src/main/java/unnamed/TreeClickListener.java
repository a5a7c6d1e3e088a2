package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

import org.jdesktop.swingx.JXTreeTable;

/**
 * Puts the schedule into the book whose row is clicked, or takes it out of it where it is there: a schedule stands
 * in one book at most, so the book that had it before loses it. The account tells the parts that show it.
 */
public class TreeClickListener extends MouseAdapter {

	private final JXTreeTable table;
	private final SaveCallback schedule;
	private Book current;
	private final TreeDialog dialog;
	private final Account model;

	/** The model is the account that the books belong to. */
	public TreeClickListener(JXTreeTable table, SaveCallback schedule, Account model, Book current, TreeDialog dialog) {
		this.table = table;
		this.schedule = schedule;
		this.current = current;
		this.dialog = dialog;
		this.model = model;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		TreePath path = table.getPathForLocation(e.getX(), e.getY());
		// A click beside the rows, or on a row that holds no book, does nothing.
		if (path == null || !(path.getLastPathComponent() instanceof TreeRow row)
				|| !(row.getUserObject() instanceof Book book))
			return;
		// A click toggles: a book that already holds the schedule loses it.
		boolean include = !book.getFolders().contains(schedule);
		// The book that held the schedule before loses it and its tick, so the schedule sits in
		// one book at most.
		if (current != null && current != book) {
			current.getFolders().remove(schedule);
			// Searches from the root. The result is null when that book has no row in the table.
			TreeRow before = rowOf(current, (TreeRow) table.getTreeTableModel().getRoot());
			if (before != null)
				before.setSelected(false);
		}
		if (include)
			book.getFolders().add(schedule);
		else
			book.getFolders().remove(schedule);
		row.setSelected(include);
		// current names the book holding the schedule, or null when none does.
		current = include ? book : null;
		model.updateSequence(schedule);
		dialog.repaint();
	}

	private static TreeRow rowOf(Book book, TreeRow parent) {
		for (Object child : parent.getChildren()) {
			// Depth-first, matching by identity. Every child must be a TreeRow, or the cast
			// throws.
			TreeRow row = (TreeRow) child;
			if (row.getUserObject() == book)
				return row;
			TreeRow found = rowOf(book, row);
			if (found != null)
				return found;
		}
		return null;
	}
}
