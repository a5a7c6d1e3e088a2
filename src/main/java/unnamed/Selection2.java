package unnamed;

/** What a tool of the toolbar panel has selected in a view. */
public class Selection2 {

	/** The item selected in the view, or null. */
	public Item item;
}
