package unnamed;

/** What changed in a tag tree or a shape. */
public enum ChangeType {
    STRUCTURE_MODIFIED,
    RECALCULATE_SHAPE,
    MATRIX_MODIFIED,
    ITEM_GROUP_MODIFIED,
    COMMENTS_MODIFIED,
    HYPERLINK_MODIFIED,
    CREATE_MODE_TERMINATED,
    SRC_LOCATOR_NAME_MODIFIED,
    NAME_MODIFIED
}
