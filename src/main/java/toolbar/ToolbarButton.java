/*
 * Keeps a square toolbar button's pressed state and turns mouse events into drawing and actions.
 * handleMouse sets pressed on the press event and clears it on the action event, asking the
 * toolbar to repaint each time; then fire passes the row-relative point to the action from
 * setOnAction. paint centres the button, fills its colour while pressed and draws currentIcon on
 * top; ToggleButton overrides currentIcon and fire.
 */
package toolbar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.util.function.Consumer;

import unnamed.ActionEvent2;
import unnamed.EventType;
import unnamed.Messages;

/**
 * A square button of a toolbar, drawn with its icon paint. The press event shows it pressed, with its alternate icon
 * on its colour; the action event runs its action.
 */
public class ToolbarButton extends MenuEntry {

    private static final int DEFAULT_SIZE = 30;

    Paint icon;
    Paint alternateIcon;
    private final Color color;
    private final int size;
    private final EventType pressEvent;
    private final EventType actionEvent;
    private Messages tooltip;
    private Consumer<ActionEvent2> onAction;
    private boolean pressed;

    public ToolbarButton(Icon2 icon, Icon2 pressedIcon, Color color, Messages tooltip, EventType pressEvent, EventType actionEvent) {
        this.icon = icon;
        this.alternateIcon = pressedIcon;
        this.color = color;
        // An Icon2 gives its width as the size; without an icon the button is 30 pixels square.
        this.size = icon != null ? icon.getSize() : DEFAULT_SIZE;
        this.tooltip = tooltip;
        this.pressEvent = pressEvent;
        this.actionEvent = actionEvent;
    }

    /** A button of the size whose icons are set later. */
    public ToolbarButton(int size, Messages tooltip) {
        // The icons stay null here until IconLoader sets them; the mouse press shows the button
        // pressed and the release runs the action.
        this.color = Color.DARK_GRAY;
        this.size = size;
        this.tooltip = tooltip;
        this.pressEvent = EventType.EVT_TYPE_MOUSE_PRESSED;
        this.actionEvent = EventType.EVT_TYPE_MOUSE_RELEASED;
    }

    public void setOnAction(Consumer<ActionEvent2> onAction) {
        this.onAction = onAction;
    }

    public void setTooltip(Messages tooltip) {
        this.tooltip = tooltip;
    }

    public boolean isPressed() {
        return pressed;
    }

    @Override
    public int getWidth() {
        return size;
    }

    @Override
    public int getItemHeight() {
        return size;
    }

    /** The icon the button shows now. */
    protected Paint currentIcon() {
        return pressed && alternateIcon != null ? alternateIcon : icon;
    }

    @Override
    public void paint(Graphics2D g, Dimension area) {
        // Centres the square in the row: a 40 by 36 row with size 30 shifts the drawing by 5 and
        // 3.
        g.translate((area.width - size) / 2, (area.height - size) / 2);
        if (pressed) {
            g.setPaint(color);
            g.fillRect(0, 0, size, size);
        }
        Paint current = currentIcon();
        if (current != null) {
            g.setPaint(current);
            g.fillRect(0, 0, size, size);
        }
    }

    @Override
    public boolean handleMouse(EventType type, Point point, Dimension area) {
        // Where one event type is both press and action, only the action branch runs, so the
        // button is never left pressed.
        if (type == pressEvent && type != actionEvent) {
            pressed = true;
            repaint();
        }
        if (type == actionEvent) {
            pressed = false;
            repaint();
            ActionEvent2 event = new ActionEvent2();
            event.x = point.x;
            event.y = point.y;
            fire(event);
        }
        // Both event types count as used, even while no action is set.
        return type == pressEvent || type == actionEvent;
    }

    /** Runs the button's action with the event. */
    protected void fire(ActionEvent2 event) {
        if (onAction != null)
            onAction.accept(event);
    }

    @Override
    public String getToolTipText(Point point, Dimension area) {
        return tooltip != null ? tooltip.toString() : null;
    }
}
