package unnamed;

/** Kinds of input events that a document passes to its listeners. */
public enum EventType {
    EVT_TYPE_MOUSE_PRESSED,
    MOUSE_CLICK,
    EVT_TYPE_MOUSE_RELEASED,
    // changes of a document session
    EVT_TYPE_IMAGE_OK,
    EVT_TYPE_FINISHED,
    EVT_TYPE_HISTORY_CHANGE;

    /** The mask of the events that this one and the other one make up. */
    public int combine(EventType other) {
        // MOUSE_CLICK with EVT_TYPE_FINISHED gives 2 | 16 = 18; reordering the constants changes
        // every mask.
        return (1 << ordinal()) | (1 << other.ordinal());
    }
}
