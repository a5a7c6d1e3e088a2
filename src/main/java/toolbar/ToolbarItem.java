package toolbar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.Document5;
import unnamed.EventType;

/**
 * A toolbar drawn over a view: a rounded panel whose entries are stacked from top to bottom. Added to another
 * toolbar, it is a submenu that folds in and out.
 */
public class ToolbarItem extends MenuEntry {

    /** The view the toolbar is drawn over. */
    protected final Document5 owner;
    /**
     * Alpha 250 is nearly opaque. The hover paint, at 150, lets more of the view show through.
     */
    protected Paint normalPaint = new Color(200, 200, 200, 250);
    protected Paint activePaint = new Color(220, 220, 220, 250);
    protected Paint hoverPaint = new Color(200, 200, 200, 150);
    /** The space between the panel's border and its entries, in pixels. */
    protected int indent = 4;
    protected final List<MenuEntry> entries = new ArrayList<>();
    /**
     * A new toolbar starts shown.
     */
    private boolean expanded = true;
    private boolean hovered;
    private boolean active;

    public ToolbarItem(Document5 owner) {
        this.owner = owner;
    }

    public Document5 getDocument() {
        return owner;
    }

    public void add(MenuEntry entry) {
        entry.parent = this;
        entries.add(entry);
        repaint();
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** Folds the toolbar out (shown) or in (hidden). */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        repaint();
    }

    /** Whether an event on the panel beside its entries makes it the active one. */
    protected boolean isSelectable() {
        return true;
    }

    /** The events that the toolbar hands to its entries, as a mask of {@link EventType#combine}. */
    protected int getTriggerEvent() {
        // handleMouse tests this with 1 << type.ordinal(), so the mask must hold one bit per event
        // ordinal.
        return EventType.EVT_TYPE_MOUSE_PRESSED.combine(EventType.EVT_TYPE_MOUSE_RELEASED);
    }

    @Override
    public int getItemHeight() {
        if (!expanded)
            return 0;
        // A folded toolbar takes no height, so its parent's rows close up. Example: indent 4 with
        // two buttons of 30 gives 8 + 60 = 68.
        int height = 2 * indent;
        for (MenuEntry entry : entries)
            height += entry.getItemHeight();
        return height;
    }

    @Override
    public int getWidth() {
        int width = 0;
        for (MenuEntry entry : entries)
            width = Math.max(width, entry.getWidth());
        // Example: a widest entry of 30 with indent 4 gives 38.
        return width + 2 * indent;
    }

    /** The outline of the panel in the area it is drawn in: at the area's top left corner. */
    public RoundRectangle2D createShape(Dimension dimension) {
        // The corner arcs are 10 pixels wide and high.
        return new RoundRectangle2D.Double(0, 0, getWidth(), getItemHeight(), 10.0, 10.0);
    }

    /** The row of each entry in the area, from top to bottom. */
    private Map<MenuEntry, Rectangle> layout(Dimension area) {
        RoundRectangle2D shape = createShape(area);
        // Insertion order keeps the rows from top to bottom for lookups by point.
        Map<MenuEntry, Rectangle> rows = new LinkedHashMap<>();
        int x = (int) shape.getX() + indent;
        int y = (int) shape.getY() + indent;
        for (MenuEntry entry : entries) {
            int height = entry.getItemHeight();
            // Every row spans the inner width. A narrower button centres itself in its row.
            rows.put(entry, new Rectangle(x, y, (int) shape.getWidth() - 2 * indent, height));
            // Each row starts where the last ended, so rows never overlap, and folded submenus
            // take no space.
            y += height;
        }
        return rows;
    }

    @Override
    public void paint(Graphics2D g, Dimension area) {
        if (!expanded)
            return;
        g.setPaint(active ? activePaint : hovered ? hoverPaint : normalPaint);
        g.fill(createShape(area));
        for (Map.Entry<MenuEntry, Rectangle> row : layout(area).entrySet()) {
            Rectangle bounds = row.getValue();
            // A folded submenu has a row 0 high and is not drawn.
            if (bounds.height <= 0)
                continue;
            // Each row gets its own graphics, with its origin at the row's corner and clipped to
            // the row. An entry's translate or paint does not reach the other rows.
            Graphics2D rowGraphics = (Graphics2D) g.create(bounds.x, bounds.y, bounds.width, bounds.height);
            row.getKey().paint(rowGraphics, bounds.getSize());
            rowGraphics.dispose();
        }
    }

    /**
     * Handles a mouse event at the point of the area: a null type is a move, which changes the hover state. An event of
     * the trigger mask goes to the entry under the point. True where the point is on the toolbar.
     */
    @Override
    public boolean handleMouse(EventType type, Point point, Dimension area) {
        if (!expanded)
            return false;
        // The point is in the area's coordinates, where the panel's corner is 0, 0. Points in the
        // cut-off rounded corners are outside.
        boolean inside = createShape(area).contains(point);
        // A move only changes the hover state. It never reaches entries or changes the active
        // state.
        if (type == null) {
            if (hovered != inside) {
                hovered = inside;
                repaint();
            }
            return inside;
        }
        // Any other event outside the panel makes it inactive, so one click elsewhere clears it.
        if (!inside) {
            if (active) {
                active = false;
                repaint();
            }
            return false;
        }
        // Only events in the trigger mask reach entries. Other events, and points in the indent,
        // fall through to activation.
        if ((getTriggerEvent() & (1 << type.ordinal())) != 0) {
            for (Map.Entry<MenuEntry, Rectangle> row : layout(area).entrySet()) {
                Rectangle bounds = row.getValue();
                if (bounds.contains(point)) {
                    // The point is moved into the row's coordinates. The entry's return value is
                    // ignored, and the toolbar takes the event either way.
                    row.getKey().handleMouse(type, new Point(point.x - bounds.x, point.y - bounds.y), bounds.getSize());
                    return true;
                }
            }
        }
        // Only events that reached no entry make the panel active.
        if (isSelectable() && !active) {
            active = true;
            repaint();
        }
        return true;
    }

    @Override
    public String getToolTipText(Point point, Dimension area) {
        if (!expanded)
            return null;
        for (Map.Entry<MenuEntry, Rectangle> row : layout(area).entrySet()) {
            Rectangle bounds = row.getValue();
            // Rows do not overlap, so at most one holds the point.
            if (bounds.contains(point))
                return row.getKey().getToolTipText(new Point(point.x - bounds.x, point.y - bounds.y), bounds.getSize());
        }
        return null;
    }

    @Override
    protected void repaint() {
        // Repaints the view directly instead of going through a parent toolbar. A toolbar without
        // a view repaints nothing.
        if (owner != null)
            owner.repaint();
    }
}
