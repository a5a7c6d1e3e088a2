package unnamed;

/** The curve mode used by the brush sliders. */
public class BrushCurves {

    /**
     * Private and assigned only here, so getMode always answers LINEAR, for every slider alike.
     */
    private static CurveMode mode = CurveMode.LINEAR;

    public static CurveMode getMode() {
        return mode;
    }
}
