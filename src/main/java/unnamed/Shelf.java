package unnamed;

import java.util.ArrayList;

/** A shelf of books, shown with its books in the tree of the book chooser while it is visible. */
public class Shelf {

	private final String name;
	private final ArrayList<Book> books = new ArrayList<Book>();
	/**
	 * Every shelf starts visible, and this class never hides it.
	 */
	private boolean visible = true;

	public Shelf(String name) {
		this.name = name;
	}

	public ArrayList<Book> getBooks() {
		// The shelf's own list, so changes made through it change the shelf.
		return books;
	}

	public boolean isVisible() {
		return visible;
	}

	@Override
	public String toString() {
		return name;
	}
}
