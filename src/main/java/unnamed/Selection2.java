package unnamed;

/** What a tool of the toolbar panel has selected in a view. */
public class Selection2 {
}
