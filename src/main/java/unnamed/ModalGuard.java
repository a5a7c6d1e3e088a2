package unnamed;

/** Creates the properties of new elements. */
public class ModalGuard {

    public static PropertyMap createProperties(ElementType type) {
        PropertyMap properties = new PropertyMap();
        properties.put("Type", type.getKey());
        return properties;
    }
}
