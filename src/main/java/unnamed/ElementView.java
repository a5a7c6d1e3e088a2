package unnamed;

/** An element of a layout as a node of a content tree: its label under "Name", then its properties by name. */
public class ElementView extends TreeNode implements Buildable {

    private final String label;
    private final PropertyMap properties;
    private final Bookmark bookmark = new Bookmark();

    public ElementView(String key, String label, long id, PropertyMap properties) {
        this.label = label;
        this.properties = properties;
        setValue(this);
    }

    public Bookmark getBookmark() {
        return bookmark;
    }

    @Override
    public Object lookup(String name) {
        return "Name".equals(name) ? label : properties.get(name);
    }

    @Override
    public String toString() {
        return label;
    }
}
