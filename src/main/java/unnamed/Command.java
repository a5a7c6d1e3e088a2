package unnamed;

/** Commands run through a document's command bus. */
public enum Command {
    /**
     * A CommandBus holds at most one handler per constant; registering again replaces it.
     */
    APPLY_NODE_IN_SITE_LEVEL_COMPONENT,
    SET_ITEM_CREATE_MODE_CLASS,
    SHOW_POV_WINDOW,
    UPDATE_3DVIEW,
    CREATE_ITEM,
    DELETE_ITEMS
}
