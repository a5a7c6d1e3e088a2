package unnamed;

/** How brush slider positions map to values: linearly, or squared as in the legacy curve. */
public enum CurveMode {
    LINEAR, LEGACY
}
