package unnamed;

/** Actions that the editor dispatches to run their task. */
public enum EditorAction {
    /**
     * The only constant, so ordinal 0 always means this action.
     */
    APPLY_NODE_IN_SITE_LEVEL_VIEW_PANEL
}
