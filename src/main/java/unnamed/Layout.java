package unnamed;

/** The elements of a document under one root; as the style of a group of items, its title and texts. */
public class Layout extends LayoutUtil {

    private String title = "";
    private String subtitle = "";
    private String hint = "";
    private String description = "";

    public Layout() {
    }

    public Layout(String title, String subtitle, String hint) {
        this.title = title;
        this.subtitle = subtitle;
        this.hint = hint;
    }

    public Layout setTitle(String title) {
        this.title = title;
        return this;
    }

    public Layout setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public Layout setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public Layout setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    private final ElementRoot root = new ElementRoot();

    public ElementRoot getRoot() {
        return root;
    }

    /** Adds a new element under the root and returns it. */
    public ElementView createElement(String key, String label, long id, PropertyMap properties) {
        ElementView element = new ElementView(key, label, id, properties);
        root.getView().add(element);
        return element;
    }

    /** Removes all elements. */
    void clear() {
        root.getView().getChildren().clear();
    }

    /** Adds a new element under the root, like {@link #createElement}, and returns a document for it. */
    public Document2 createDocument(String key, String label, long id, PropertyMap properties) {
        createElement(key, label, id, properties);
        return new Document2();
    }

    private String layoutConstraints = "";
    private String columnConstraints = "";
    private String rowConstraints = "";

    /** Sets the layout constraints of the layout manager that {@link #build} makes. */
    public Layout withLayout(String constraints) {
        layoutConstraints = constraints;
        return this;
    }

    public Layout withColumns(String constraints) {
        columnConstraints = constraints;
        return this;
    }

    public Layout withRows(String constraints) {
        rowConstraints = constraints;
        return this;
    }

    /** A layout manager with the constraints given. */
    public java.awt.LayoutManager build() {
        return new net.miginfocom.swing.MigLayout(layoutConstraints, columnConstraints, rowConstraints);
    }
}
