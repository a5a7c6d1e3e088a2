package unnamed;

/** Creates the properties of new elements. */
public class ModalGuard {

    public static PropertyMap createProperties(ElementType type) {
        PropertyMap properties = new PropertyMap();
        properties.put("Type", type.getKey());
        return properties;
    }

    private static volatile boolean active = true;

    /** Whether the application's modal windows keep the focus; off while a chooser of its own is open. */
    public static void setActive(boolean active) {
        ModalGuard.active = active;
    }

    public static boolean isActive() {
        return active;
    }

    public static java.time.Instant now() {
        return java.time.Instant.now();
    }
}
