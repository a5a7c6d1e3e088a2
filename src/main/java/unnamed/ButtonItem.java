/*
 * Shows a notification as a panel with an HTML label and a button, and rebuilds the cached panel
 * for a display mode on each call. Clicks on each shown copy reach the listener with the item as
 * source.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** A notification with a text and a button; the button hands the item to the listener as the event's source. */
public class ButtonItem extends ItemView {

    private final JButton button = new JButton();
    private final Map<DisplayMode, JPanel> components = new EnumMap<>(DisplayMode.class);
    private String title = "";
    private String text = "";
    private ActionListener listener;

    public ButtonItem(ItemHandler handler) {
        super(handler);
    }

    /** The button whose icon, text and tooltip each shown copy takes. */
    public JButton getButton() {
        return button;
    }

    public void setTooltip(String tooltip) {
        button.setToolTipText(tooltip);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public Component getComponent(DisplayMode mode) {
        // One panel is kept per mode and cleared on each call, so repeated calls do not stack old
        // contents.
        JPanel panel = components.computeIfAbsent(mode, m -> new JPanel(new BorderLayout(5, 0)));
        panel.removeAll();
        // With a title, the title is bold on a line above the text; without one, only the text is
        // shown.
        String label = title == null || title.isEmpty() ? text : "<b>" + title + "</b><br>" + text;
        panel.add(new JLabel("<html>" + label + "</html>"), BorderLayout.CENTER);
        // A new button is made on each call, so changes to the button after this call do not reach
        // copies already shown.
        JButton shown = new JButton(button.getText(), button.getIcon());
        shown.setToolTipText(button.getToolTipText());
        shown.addActionListener(e -> {
            if (listener != null) {
                // The listener is read at click time, so a setListener call after the panel is
                // built still takes effect.
                listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
            }
        });
        panel.add(shown, BorderLayout.EAST);
        panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        // A mode width of zero or less leaves the panel's own preferred width.
        if (mode.getWidth() > 0) {
            panel.setPreferredSize(new Dimension(mode.getWidth(), panel.getPreferredSize().height));
        }
        return panel;
    }
}
