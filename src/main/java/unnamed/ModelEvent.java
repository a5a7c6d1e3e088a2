package unnamed;

/** An event that a document hands to its {@link ContentProvider} listeners. */
public class ModelEvent {

    private final EventType type;

    /**
     * The type is the event's only content, and it is fixed once built.
     */
    public ModelEvent(EventType type) {
        this.type = type;
    }

    public EventType getType() {
        return type;
    }
}
