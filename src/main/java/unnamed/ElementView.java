package unnamed;

/** An element of a layout as a node of a content tree: its label under "Name", then its properties by name. */
public class ElementView extends TreeNode implements Buildable {

    private final String label;
    private final PropertyMap properties;
    private final Bookmark bookmark;

    public ElementView(String key, String label, long id, PropertyMap properties) {
        this(key, label, id, properties, new Bookmark());
    }

    /** The element that stands for the bookmark's document. */
    public ElementView(String key, String label, long id, PropertyMap properties, Bookmark bookmark) {
        this.label = label;
        this.properties = properties;
        this.bookmark = bookmark;
        // The node holds itself as its value, so a copy that takes the value still refers to this
        // element.
        setValue(this);
    }

    public Bookmark getBookmark() {
        return bookmark;
    }

    @Override
    public Object lookup(String name) {
        // "Name" is answered from the label before the properties are asked, so a property named
        // "Name" is never returned.
        return "Name".equals(name) ? label : properties.get(name);
    }

    @Override
    public String toString() {
        return label;
    }
}
