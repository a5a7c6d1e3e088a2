package unnamed;

import java.util.EnumSet;

/** An element of a project that stands for a part of its content, such as the files loaded with it, and is drawn in the views it is switched on for. */
public class ProjectElement {

    /**
     * Every layer is on until switched off.
     */
    private final EnumSet<LayerFlag> layers = EnumSet.allOf(LayerFlag.class);
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isDrawnIn3D() {
        return layers.contains(LayerFlag.DRAWN_IN_3D);
    }

    public boolean isDrawnInMap() {
        return layers.contains(LayerFlag.DRAWN_IN_MAP);
    }

    /** Whether the element is drawn in the view: in the map's layer for a map, else in the 3D one. */
    public boolean isDrawnIn(Document5 view) {
        // Any view that is not a map uses the 3D flag.
        return view instanceof MapView ? isDrawnInMap() : isDrawnIn3D();
    }

    /** Draws the element in the layer or not; with notify, the views are drawn again. */
    public void setFlag(LayerFlag layer, boolean on, boolean notify) {
        if (on)
            layers.add(layer);
        else
            layers.remove(layer);
        AppContext2 app = AppContext2.getInstance();
        // Without a running context the flag still changes, but nothing is reloaded.
        if (notify && app != null)
            app.reload();
    }
}
