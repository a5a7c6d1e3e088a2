package unnamed;

import java.time.Instant;

/** Creates the properties of new elements. */
public class ModalGuard {
    /**
     * Volatile, so a change made on one thread is seen on others; true until set off.
     */
    private static volatile boolean active = true;

    public static PropertyMap createProperties(ElementType type) {
        PropertyMap properties = new PropertyMap();
        // Each call gives a new map that holds only the type's key.
        properties.put("Type", type.getKey());
        return properties;
    }

    /** Whether the application's modal windows keep the focus; off while a chooser of its own is open. */
    public static void setActive(boolean active) {
        ModalGuard.active = active;
    }

    public static Instant now() {
        return Instant.now();
    }
}
