package unnamed;

import java.util.EventListener;

/** Told of the editor's events; a listener takes the events it needs. */
public interface EditorListener extends EventListener {

    /**
     * Every method has an empty default, so a listener overrides only the events it needs.
     */
    default void handleEvent(EditorEvent event) {
    }

    /** Told of the changes of a transform, one method for each kind; a listener takes those it needs. */
    default void onTransformEvent1(TransformEvent event) {
    }

    default void onTransformEvent2(TransformEvent event) {
    }

    default void onTransformEvent3(TransformEvent event) {
    }

    default void onTransformEvent4(TransformEvent event) {
    }

    default void onTransformEvent5(TransformEvent event) {
    }

    default void onTransformEvent6(TransformEvent event) {
    }
}
