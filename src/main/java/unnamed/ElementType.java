package unnamed;

/** The kinds of element that a layout holds, each with a key and a label. */
public enum ElementType {
    TagElements("tags", "Tags"),
    DacElements("dac", "DAC elements"),
    USER_DEFINED("user", "User defined"),
    /** The files that are loaded with the project when it opens. */
    AutoloadFiles("autoload", "Autoload files"),
    /** The files imported into the project. */
    ImportedFiles("imported", "Imported files");

    private final String key;
    private final String label;

    ElementType(String key, String label) {
        this.key = key;
        this.label = label;
    }

    /** The kind of elements the document holds, as its "elementType" property names it; USER_DEFINED where none. */
    public static ElementType of(Document2 document) {
        // A null document gives a null key, which matches no type.
        Object key = document == null ? null : document.get("elementType");
        // The key is compared with equals, so only a property equal to a key string selects that
        // type.
        for (ElementType type : values())
            if (type.key.equals(key))
                return type;
        return USER_DEFINED;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    /** The type the elements are made from: the key. */
    public String getSourceType() {
        return key;
    }

    /** The type the elements are shown as: the label. */
    public String getTargetType() {
        return label;
    }
}
