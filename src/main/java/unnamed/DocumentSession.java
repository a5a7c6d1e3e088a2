package unnamed;

/** The document being worked on; the last one opened is the current one. */
public class DocumentSession {

    private static DocumentSession current;

    private final ColorSettings colorSettings = new ColorSettings();

    public DocumentSession() {
        current = this;
    }

    /** The current document, or null while none is open. */
    public static DocumentSession getCurrent() {
        return current;
    }

    public ColorSettings getColorSettings() {
        return colorSettings;
    }
}
