package unnamed;

/** Where a notification item is shown: in the hover popup or in the list dialog. */
public enum DisplayMode {
    HOVER,
    LIST,
    DEFAULT,
    DISPLAY_ATTACHED_SITE_LOCAL_AREAS,
    DISPLAY_NEAREST_SITE_LOCAL_AREAS;

    /**
     * The width belongs to the constant, so every user of that mode shares it.
     */
    private int width;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /** The number of a scene display mode, counted from 1; 0 for the modes that are not about scenes. */
    public int getNumber() {
        // 2 is never returned; HOVER and LIST give 0.
        switch (this) {
            case DEFAULT:
                return 1;
            case DISPLAY_ATTACHED_SITE_LOCAL_AREAS:
                return 3;
            case DISPLAY_NEAREST_SITE_LOCAL_AREAS:
                return 4;
            default:
                return 0;
        }
    }
}
