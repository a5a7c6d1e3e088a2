package unnamed;

/** Handles the updates that the edits of a panel cause. */
public interface ActionHandler2 {
}
