package unnamed;

import java.util.EventObject;

/** A change in the node tree; the source is the {@link Catalog} node concerned. */
public class NodeTreeEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public NodeTreeEvent(Catalog node) {
        // The node becomes the event source, which getSource returns.
        super(node);
    }
}
