/*
 * Listener told with a ParameterHolder when a node is added, removed or updated.
 */
package unnamed;

import java.util.EventListener;

public interface NodeListener extends EventListener {
    void nodeAdded(ParameterHolder holder);

    void nodeRemoved(ParameterHolder holder);

    void nodeUpdated(ParameterHolder holder);
}
