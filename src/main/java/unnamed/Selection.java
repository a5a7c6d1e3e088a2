package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What is selected in a view: a node of the site tree; as a pin, an item of the document it is put under. */
public class Selection implements Item {

    /**
     * Null for every pin, because the pin constructors pass no node; getKey then gives null.
     */
    private final Catalog node;

    private Item item;
    /**
     * The live list is handed out, so callers add and remove filters in place.
     */
    private final List<ElementFilter> filters = new ArrayList<>();
    private AppContext2 context;
    private ConnectOptions document;
    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private Document2 parent;
    private String parentPath;
    private Date created;
    private Date modified;
    private String name;
    private Vector3 position;
    private Vector3 direction;
    private String notes;
    private Dialogs link;
    private String description;

    public Selection(Catalog node) {
        this.node = node;
    }

    /** A pin, as an imported record makes it, in no document. */
    public Selection() {
        this((Catalog) null);
    }

    /** A pin of the document, in the application. */
    public Selection(AppContext2 context, ConnectOptions document) {
        this((Catalog) null);
        this.context = context;
        this.document = document;
    }

    /** The selected node, or null when nothing is selected. */
    public Catalog getNode() {
        return node;
    }

    /** The first of what is selected: this selection, a single one. */
    public Selection getPrimary() {
        // Always this selection itself, never another one.
        return this;
    }

    /** The selected item of the data model, or null. */
    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    /** The filters that what is selected is seen through. */
    public List<ElementFilter> getFilters() {
        return filters;
    }

    /** The key of the selected node, or null when nothing is selected. */
    public String getKey() {
        return node == null ? null : node.getKey();
    }

    public AppContext2 getContext() {
        return context;
    }

    public ConnectOptions getDocument() {
        return document;
    }

    public Object getValue(String key) {
        return values.get(key);
    }

    public void setValue(String key, Object value) {
        values.put(key, value);
    }

    public Document2 getParent() {
        return parent;
    }

    /** Puts the pin under the document, among its items, at the path given (or none); out of the one it was under. */
    public void setParent(Document2 parent, String path) {
        // The pin is taken out of the old document first so that it is listed in at most one.
        // Setting the same parent again removes it and adds it back.
        if (this.parent != null)
            this.parent.getItems().remove(this);
        this.parent = parent;
        this.parentPath = path;
        if (parent != null)
            parent.getItems().add(this);
    }

    /** A pin holds no items. */
    @Override
    public void removeChild(Item child) {
    }

    public String getParentPath() {
        return parentPath;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public String getName() {
        return name;
    }

    /** Sets the name; with notify, the application is told of the change. */
    public void setName(String name, boolean notify) {
        this.name = name;
        changed(notify);
    }

    public Vector3 getPosition() {
        return position;
    }

    /** Sets where the pin stands and, where given, the direction it points in. */
    public void setPosition(Vector3 position, Vector3 direction, boolean notify) {
        this.position = position;
        this.direction = direction;
        changed(notify);
    }

    public Vector3 getDirection() {
        return direction;
    }

    public String getNotes() {
        return notes;
    }

    /** Sets the notes; with append, they are added to those there are. */
    public void setNotes(String notes, boolean append, boolean notify) {
        // Appending to notes that are null just sets them. An empty old value is still joined, so
        // appending to "" gives a leading newline, unlike the description.
        this.notes = append && this.notes != null ? this.notes + "\n" + notes : notes;
        changed(notify);
    }

    public Dialogs getLink() {
        return link;
    }

    public void setLink(Dialogs link, boolean notify) {
        this.link = link;
        changed(notify);
    }

    public String getDescription() {
        return description;
    }

    /** Sets the description; with append, it is added to the one there is. */
    public void setDescription(String description, boolean append, boolean notify) {
        // An empty old description counts as none, so appending to it gives no leading newline.
        this.description = append && this.description != null && !this.description.isEmpty()
                ? this.description + "\n" + description : description;
        changed(notify);
    }

    public String getAttribute(String key) {
        return attributes.get(key);
    }

    public void setAttribute(String key, String value, boolean notify) {
        attributes.put(key, value);
        changed(notify);
    }

    private void changed(boolean notify) {
        // A selection made without a context never notifies, even when notify is set.
        if (notify && context != null) {
            context.notifyChanged(this);
        }
    }
}
