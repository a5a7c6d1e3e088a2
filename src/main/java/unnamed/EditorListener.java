package unnamed;

import java.util.EventListener;

/** Told of the editor's events; a listener takes the events it needs. */
public interface EditorListener extends EventListener {

    default void handleEvent(EditorEvent event) {
    }
}
