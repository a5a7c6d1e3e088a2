package unnamed;

/** Whether a document is shown in colour or in grey. */
public enum ColorMode {
    /**
     * parseEnum matches these names case-sensitively.
     */
    COLOR, GRAY
}
