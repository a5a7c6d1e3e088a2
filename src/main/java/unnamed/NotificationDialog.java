/*
 * Builds an undecorated dialog above a NotificationButton that lists the button's current items
 * under a text label; the button's text, items and size feed it, and update rebuilds the list from
 * them.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/** The list of all notifications of a button, shown above it. */
class NotificationDialog {

    final NotificationButton owner;
    final JDialog frame;
    final JPanel panel = new JPanel(new BorderLayout());
    private final Box list = Box.createVerticalBox();
    private final JLabel label = new JLabel();

    NotificationDialog(NotificationButton owner) {
        this.owner = owner;
        Window window = SwingUtilities.getWindowAncestor(owner.getButton());
        frame = new JDialog(window);
        frame.setUndecorated(true);
        panel.add(label, BorderLayout.NORTH);
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        frame.setContentPane(panel);
        update(owner.text);
        frame.setSize(owner.getSize());
        // getLocationOnScreen throws unless the button is showing, so otherwise the dialog keeps
        // its default place; right edges line up and the dialog ends at the button's top, so a
        // button at x 500 and 40 wide with a 200-wide dialog puts it at x 340.
        if (owner.getButton().isShowing()) {
            Point at = owner.getButton().getLocationOnScreen();
            frame.setLocation(at.x + owner.getButton().getWidth() - frame.getWidth(), at.y - frame.getHeight());
        }
        frame.setVisible(true);
    }

    /** Shows the text and the handler's current items. */
    void update(String text) {
        label.setText(text);
        list.removeAll();
        for (ItemView item : owner.items.values()) {
            list.add(item.getComponent(DisplayMode.LIST));
        }
        // The box's children change while it may already be shown, so layout and painting are
        // asked for again.
        list.revalidate();
        list.repaint();
    }
}
