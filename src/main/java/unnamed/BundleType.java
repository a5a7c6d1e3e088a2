package unnamed;

import java.util.Locale;

/** The kinds of file that the import window takes, by extension. */
public enum BundleType {
    IMAGE("png", "jpg", "jpeg", "gif", "bmp"),
    MODEL("obj", "stl", "ply");

    private final String[] extensions;

    BundleType(String... extensions) {
        this.extensions = extensions;
    }

    /** The kind of the named file, or null when no kind takes it. */
    public static BundleType of(String fileName) {
        // Locale.ROOT keeps the lower-casing the same under any default locale, so "PHOTO.JPG"
        // matches jpg. A null name throws.
        String name = fileName.toLowerCase(Locale.ROOT);
        for (BundleType type : values()) {
            for (String extension : type.extensions) {
                // The dot is required, so "xpng" matches nothing while "a.obj" gives MODEL.
                // Constants are tried in declaration order.
                if (name.endsWith("." + extension)) {
                    return type;
                }
            }
        }
        return null;
    }
}
