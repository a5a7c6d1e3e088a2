package unnamed;

/** What is selected in a view: a node of the site tree. */
public class Selection {

    private final Catalog node;

    public Selection(Catalog node) {
        this.node = node;
    }

    /** The selected node, or null when nothing is selected. */
    public Catalog getNode() {
        return node;
    }
}
