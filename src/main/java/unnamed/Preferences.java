package unnamed;

/** The user's preferences that outlive a run: the two export dimensions (spacing, and offset when the flag is set). */
public class Preferences {

    private static final java.util.prefs.Preferences store = java.util.prefs.Preferences.userNodeForPackage(Preferences.class);

    public static int getDimension(boolean offset) {
        // Both dimensions default to 1 until set; they are kept per user, under this class's
        // package node.
        return store.getInt(offset ? "exportOffset" : "exportSpacing", 1);
    }

    public static void setDimension(boolean offset, int value) {
        store.putInt(offset ? "exportOffset" : "exportSpacing", value);
    }
}
