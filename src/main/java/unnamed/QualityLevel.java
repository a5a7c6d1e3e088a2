package unnamed;

/** The render quality that can be chosen for export. */
public enum QualityLevel {
    NONE, MEDIUM, HIGH, VERY_LOW;

    /** The text shown for this level. */
    public Messages getLabel() {
        // VERY_LOW gives "Very_low", and HIGH gives "High".
        return new Messages(name().charAt(0) + name().substring(1).toLowerCase());
    }

    /** The level at the given index, clamped to the known levels. */
    public static QualityLevel fromIndex(int index) {
        QualityLevel[] levels = values();
        // Clamps: -1 gives NONE and 9 gives VERY_LOW. Indices follow declaration order, so
        // reordering changes them.
        return levels[Math.max(0, Math.min(levels.length - 1, index))];
    }
}
