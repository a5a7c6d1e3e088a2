package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** The root of a layout's elements: the node that holds them, whether it is expanded, and who hears of changes. */
public class ElementRoot {

    private final ElementView view = new ElementView("root", "", 0L, new PropertyMap());
    private boolean expanded;
    private ChangeListener listener;
    private final ScaleBounds events = new ScaleBounds();

    public ElementView getView() {
        return view;
    }

    /** Where the changes of the elements' bookmarks are announced again. */
    public ScaleBounds getEvents() {
        return events;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Every call announces a change, even when the flag is set to the value it already had.
        fireChanged();
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Each call sends a new event with this root as its source; nothing happens while no listener
     * is set.
     */
    void fireChanged() {
        if (listener != null) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }
}
