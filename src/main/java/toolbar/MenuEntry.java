package toolbar;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;

import unnamed.EventType;

/** An entry of a toolbar drawn over a view: a button, a divider or a folding submenu, one row of the toolbar. */
public abstract class MenuEntry {

    /** The toolbar the entry was added to; null for a toolbar of its own. */
    ToolbarItem parent;

    /** How deeply the entry is nested: 0 for a toolbar of its own, one more for each toolbar it sits in. */
    public int getLevel() {
        // Example: a button in a submenu of a top-level toolbar has level 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public abstract int getWidth();

    /** The height of the entry's row, in pixels. */
    public abstract int getItemHeight();

    /** Draws the entry into its row, whose top left corner is at 0, 0 and whose size is the area's. */
    public abstract void paint(Graphics2D g, Dimension area);

    /** Handles a mouse event at the point of the entry's row; true where the entry used it. */
    public boolean handleMouse(EventType type, Point point, Dimension area) {
        // By default an entry uses no events.
        return false;
    }

    /** The tooltip at the point of the entry's row, or null for none. */
    public String getToolTipText(Point point, Dimension area) {
        return null;
    }

    /** Draws the view that the entry is shown over again. */
    protected void repaint() {
        // Goes to the toolbar the entry is in, which repaints its view. An entry without a parent
        // redraws nothing.
        if (parent != null)
            parent.repaint();
    }
}
