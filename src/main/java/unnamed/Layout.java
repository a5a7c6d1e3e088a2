package unnamed;

import java.awt.LayoutManager;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.miginfocom.swing.MigLayout;

/** The elements of a document under one root; as the style of a group of items, its title and texts. */
public class Layout extends LayoutUtil {

    private String title = "";
    private String subtitle = "";
    private String hint = "";
    private String description = "";

    /**
     * One root for the layout's whole life; clear empties its view but keeps it.
     */
    private final ElementRoot root = new ElementRoot();
    private String layoutConstraints = "";
    private String columnConstraints = "";
    private String rowConstraints = "";
    private int id;
    private CompositeItem selectedItem;
    private Document2 document;
    private final List<Column> items = new ArrayList<>();
    /**
     * One document per element type, made on the first request for it.
     */
    private final Map<ElementType, Document2> roots = new EnumMap<>(ElementType.class);
    private Joint selectedJoint;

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

    public ElementRoot getRoot() {
        return root;
    }

    /** Adds a new element under the root and returns it. */
    public ElementView createElement(String key, String label, long id, PropertyMap properties) {
        return addElement(new ElementView(key, label, id, properties));
    }

    /** Adds the element under the root; the changes of its bookmark are announced to the root's listeners too. */
    private ElementView addElement(ElementView element) {
        root.getView().add(element);
        // Listeners of the root thus hear of a change to any element's bookmark.
        element.getBookmark().getScaleBounds().addListener((type, bookmark) -> root.getEvents().notify(type, bookmark, false));
        return element;
    }

    /** Removes all elements. */
    void clear() {
        // Only the views go; documents, items and the per-type roots stay.
        root.getView().getChildren().clear();
    }

    /** Adds a new document under the default root and an element for it under the root, and returns the document. */
    public Document2 createDocument(String key, String label, long id, PropertyMap properties) {
        Document2 document = new Document2();
        document.setName(label);
        attachDocument(document, getDefaultRoot());
        // The element shares the document's bookmark.
        addElement(new ElementView(key, label, id, properties, document.getBookmark()));
        return document;
    }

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
    public LayoutManager build() {
        // A new manager on each call; constraints never set stay empty text.
        return new MigLayout(layoutConstraints, columnConstraints, rowConstraints);
    }

    public int getId() {
        return id;
    }

    /** The layout's name: its title. */
    public String getName() {
        return getTitle();
    }

    /** The selected item, or null; with create, a new item is selected where none is. */
    public CompositeItem getSelectedItem(boolean create) {
        if (selectedItem == null && create)
            selectedItem = new CompositeItem(null, null);
        return selectedItem;
    }

    public void setSelectedItem(CompositeItem item, boolean notify) {
        selectedItem = item;
    }

    /**
     * Lays the item into the layout at the index (-1: at the end); a fitted cylinder keeps the ends and axis that
     * the page layout fixes. With refresh, the bookmark's listeners are told.
     */
    public void addItem(Column item, Bookmark bookmark, PageLayout pageLayout, boolean refresh, int index, Object parent) {
        // Only cylinders take the page layout's fixed ends and axis.
        if (item instanceof Cylinder && pageLayout != null)
            ((Cylinder) item).setFixed(pageLayout.isFixedStart(), pageLayout.isFixedEnd(), pageLayout.isFixedAxis());
        // An index below 0 or past the end appends: with 3 items, -1 or 7 puts the item at index
        // 3.
        items.add(index < 0 || index > items.size() ? items.size() : index, item);
        // Listeners hear of the item only with refresh and a bookmark.
        if (refresh && bookmark != null)
            bookmark.getScaleBounds().notifyItem(ChangeType.ITEM_ADDED, bookmark, false, item);
    }

    public List<Column> getItems() {
        return items;
    }

    /** The document of the layout, or null. */
    public Document2 getDocument() {
        return getDocument(false);
    }

    /** The folder of the layout's document, as text: the working folder where the document has no file. */
    public String getPath() {
        Document2 document = getDocument(false);
        Path path = document != null ? document.getPath() : null;
        // "." where there is no document, no file, or no parent folder, as for a bare file name.
        return path != null && path.getParent() != null ? path.getParent().toString() : ".";
    }

    /** The document of the layout, or null; with create, a new one is made where there is none. */
    /** The document that the layout's elements go under where no other is given. */
    public Document2 getDefaultRoot() {
        return getDocument(true);
    }

    /** The document that holds the elements of the type, made under the default root where there is none yet. */
    public synchronized Document2 getRoot(ElementType type) {
        // Each type's document is made once; the method is synchronized, so two callers at once
        // get the same one.
        return roots.computeIfAbsent(type, t -> {
            Document2 root = new Document2();
            root.setName(t.getLabel());
            // Both the parent link and the child entry are set, as attachDocument does, so the
            // tree reads the same either way.
            root.setParent(getDefaultRoot());
            getDefaultRoot().getChildren().add(root);
            return root;
        });
    }

    public Document2 getDocument(boolean create) {
        // Without create a missing document stays null; the first create makes the one document
        // that later calls return.
        if (document == null && create)
            document = new Document2();
        return document;
    }

    /** The joint that documents and columns are attached to, or null where none is selected. */
    public Joint getSelectedJoint() {
        return selectedJoint;
    }

    public void setSelectedJoint(Joint joint) {
        selectedJoint = joint;
    }

    /** The joints that can be selected: the default root and the documents under it, each before its children. */
    public List<Joint> getJoints() {
        List<Joint> joints = new ArrayList<>();
        collectJoints(getDefaultRoot(), joints);
        return joints;
    }

    private static void collectJoints(Joint joint, List<Joint> joints) {
        // Each joint before its children, depth first: root, A, A's child, B.
        joints.add(joint);
        if (joint instanceof Document2 document)
            document.getChildren().forEach(child -> collectJoints(child, joints));
    }

    /** Takes the joint out of the document it stands in: a document out of its parent's children, a column out of the columns that hold it. */
    public void removeJoint(Joint joint) {
        // A document with no parent is left as it is.
        if (joint instanceof Document2 document && document.getParent() != null) {
            document.getParent().getChildren().remove(document);
            document.setParent(null);
        }
        // The column is taken out of every document reachable from the default root; the walk
        // makes that root where there is none.
        if (joint instanceof Column)
            for (Joint each : getJoints())
                if (each instanceof Document2 document)
                    document.getColumns().remove(joint);
        // The selection is dropped so it never points at a removed joint.
        if (selectedJoint == joint)
            selectedJoint = null;
    }

    /** Adds the column to the joint where it is a document: at the index, or last where the index is null. */
    public void attachColumn(Column column, Joint joint, Integer index) {
        // Under any other joint the column is not attached.
        if (joint instanceof Document2 document)
            document.getColumns().add(index == null ? document.getColumns().size() : index, column);
    }

    /** Moves the document under the joint where it is another document. */
    public void attachDocument(Document2 document, Joint joint) {
        // Under a joint that is no document, or under itself, the document stays where it is.
        if (joint instanceof Document2 parent && parent != document) {
            // It leaves its old parent first, so it stands in one list of children only.
            if (document.getParent() != null)
                document.getParent().getChildren().remove(document);
            parent.getChildren().add(document);
            document.setParent(parent);
        }
    }
}
