package unnamed;

/** How a document's colours are shown: as the view mode of its session says. */
public class ColorSettings {

    private final DocumentSession session;

    public ColorSettings(DocumentSession session) {
        this.session = session;
    }

    public ColorMode getColorMode() {
        // The mode is read anew on each call, so it follows changes to the session's view mode.
        return session.getViewMode().getColorMode();
    }

}
