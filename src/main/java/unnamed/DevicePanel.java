/*
 * Builds a two-column MigLayout grid once, at construction: for each screen device it adds the
 * device's identifier, then the size and origin of its default configuration, and "wrap" ends the
 * row.
 */
package unnamed;

import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/** Lists the display devices of this machine with their bounds. */
public class DevicePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public DevicePanel() {
        setLayout(new MigLayout("", "[][grow]", ""));
        for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
            Rectangle bounds = device.getDefaultConfiguration().getBounds();
            add(new JLabel(device.getIDstring()));
            // For example, a 1920 by 1080 screen at the origin shows as "1920 x 1080 @ 0,0".
            add(new JLabel(bounds.width + " x " + bounds.height + " @ " + bounds.x + "," + bounds.y), "wrap");
        }
    }
}
