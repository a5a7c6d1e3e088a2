package unnamed;

/** Commands that the editor runs with a document as argument. */
public enum Command2 {
    /**
     * A type apart from Command, so it cannot be registered on a CommandBus.
     */
    CREATE_POV_WINDOW
}
