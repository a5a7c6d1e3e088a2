package unnamed;

/** Kinds of input events that a document passes to its listeners. */
public enum EventType {
    EVT_TYPE_MOUSE_PRESSED,
    MOUSE_CLICK
}
