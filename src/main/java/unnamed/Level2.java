package unnamed;

/** A level of detail, from the lowest up. */
public enum Level2 {
    VERY_LOW, LOW, MEDIUM;

    /** The level at the given index, clamped to the known levels. */
    public static Level2 fromIndex(int index) {
        Level2[] levels = values();
        // Out-of-range indexes are clamped rather than thrown on: -3 gives VERY_LOW and 9 gives
        // MEDIUM.
        return levels[Math.max(0, Math.min(levels.length - 1, index))];
    }

    /** Whether the given level is this one. */
    public boolean matches(Level2 level) {
        return this == level;
    }
}
