package unnamed;

/** An event of the editor, with its values by name. */
public class EditorEvent extends PropertyMap {

    /**
     * Fixed so that serialized events stay readable while the class remains compatible.
     */
    private static final long serialVersionUID = 1L;

    /** The event with no values: something in the editor changed. */
    public static final EditorEvent DEFAULT = new EditorEvent();
}
