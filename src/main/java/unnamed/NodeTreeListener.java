/*
 * Declares twenty callbacks, one for each kind of node tree change, and each is given a
 * NodeTreeEvent whose source is the Catalog node concerned; none has a default body, so an
 * implementing class must define all twenty even when it reacts to few.
 */
package unnamed;

import java.util.EventListener;

/** Told of the changes in the node tree. */
public interface NodeTreeListener extends EventListener {

    /**
     * The only callback not named for a change to a single node, though its event still carries
     * one node as source.
     */
    void treeChanged(NodeTreeEvent event);

    void nodeExpanded(NodeTreeEvent event);

    void nodeCreated(NodeTreeEvent event);

    void nodeInserted(NodeTreeEvent event);

    void nodeEdited(NodeTreeEvent event);

    void nodeRenamed(NodeTreeEvent event);

    void nodeSelected(NodeTreeEvent event);

    void nodeDeselected(NodeTreeEvent event);

    void nodeDeleted(NodeTreeEvent event);

    void nodeDetached(NodeTreeEvent event);

    void nodeCut(NodeTreeEvent event);

    void nodeMoved(NodeTreeEvent event);

    void nodeReplaced(NodeTreeEvent event);

    void nodeCollapsed(NodeTreeEvent event);

    void nodeCopied(NodeTreeEvent event);

    void nodeRefreshed(NodeTreeEvent event);

    void nodePasted(NodeTreeEvent event);

    void nodeOpened(NodeTreeEvent event);

    void nodeClosed(NodeTreeEvent event);

    void nodeSaved(NodeTreeEvent event);
}
