package unnamed;

/** The properties of a {@link Catalog} node that can be observed. */
public enum NodeProperty {
    /**
     * The only constant: the image path is all that can be observed.
     */
    IMAGE_PATH
}
