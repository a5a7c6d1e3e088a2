package toolbar;

import java.awt.Color;
import java.awt.Paint;

import unnamed.ActionEvent2;
import unnamed.EventType;
import unnamed.Messages;

/** A button of a toolbar that is switched on and off by its action, such as the one that folds a submenu out; while on, it shows its expanded icon. */
public class ToggleButton extends ToolbarButton {

    private final Icon2 expandedIcon;
    private boolean on;

    public ToggleButton(Icon2 icon, Icon2 pressedIcon, Icon2 expandedIcon, Color color, Messages tooltip, EventType pressEvent, EventType actionEvent) {
        super(icon, pressedIcon, color, tooltip, pressEvent, actionEvent);
        this.expandedIcon = expandedIcon;
    }

    public boolean isOn() {
        return on;
    }

    @Override
    protected Paint currentIcon() {
        // The pressed look wins over the expanded one. Without an expanded icon, the button looks
        // like a plain one.
        return on && !isPressed() && expandedIcon != null ? expandedIcon : super.currentIcon();
    }

    @Override
    protected void fire(ActionEvent2 event) {
        // Switched before the action runs, so the action sees the new state through isOn.
        on = !on;
        super.fire(event);
    }
}
