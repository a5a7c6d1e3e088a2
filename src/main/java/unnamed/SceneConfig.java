/*
 * Holds a scene's settings as mutable fields, each starting at the value given where it is
 * declared, read and written through plain getters and setters. One shared instance built with
 * those starting values is handed out by getDefaults.
 */
package unnamed;

/** How a node's scene is shown: its mode, display mode, sizes in metres, font and flags. */
public class SceneConfig {

    /**
     * Built once when the class loads; getDefaults returns this same object rather than a copy, so
     * a setter called on it changes what every later caller of getDefaults reads.
     */
    private static final SceneConfig defaults = new SceneConfig();

    /**
     * Starts on, while modeB and modeC start off; the three flags are set separately and nothing
     * here keeps them exclusive.
     */
    private boolean modeA = true;
    private boolean modeB;
    private boolean modeC;
    /**
     * Starts at 0 and is returned unchanged by getDisplayModeIndex; no range is checked on setting
     * it.
     */
    private int displayMode;
    private float height = 1.6F;
    private float pitch = 1.0F;
    /**
     * Starts at 0, unlike most of the other float sizes here, which start non-zero.
     */
    private float base;
    private float distance = 1.0F;
    private float scaleFactor = 1.0F;
    private float depth = 0.5F;
    private float spacing = 0.05F;
    private float gap = 4.0F;
    /**
     * Null until setFontName is called; no default font is chosen here.
     */
    private String fontName;
    private int flags;

    /** The values a new scene starts with. */
    public static SceneConfig getDefaults() {
        return defaults;
    }

    public boolean isModeA() {
        return modeA;
    }

    public void setModeA(boolean modeA) {
        this.modeA = modeA;
    }

    public boolean isModeB() {
        return modeB;
    }

    public void setModeB(boolean modeB) {
        this.modeB = modeB;
    }

    public void setModeC(boolean modeC) {
        this.modeC = modeC;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public float getBase() {
        return base;
    }

    public void setBase(float base) {
        this.base = base;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public float getDepth() {
        return depth;
    }

    public void setDepth(float depth) {
        this.depth = depth;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public float getGap() {
        return gap;
    }

    public void setGap(float gap) {
        this.gap = gap;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getDisplayModeIndex() {
        return displayMode;
    }
}
