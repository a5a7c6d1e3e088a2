package unnamed;

/** The kinds of element that a layout holds, each with a key and a label. */
public enum ElementType {
    TagElements("tags", "Tags"),
    DacElements("dac", "DAC elements"),
    USER_DEFINED("user", "User defined");

    private final String key;
    private final String label;

    ElementType(String key, String label) {
        this.key = key;
        this.label = label;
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
