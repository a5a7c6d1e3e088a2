package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;

/** Lays a panel out again when it is resized or shown. */
public class ComponentHandler extends ComponentAdapter {

    private final JPanel panel;

    public ComponentHandler(JPanel panel) {
        this.panel = panel;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        // Resizing and showing both lay out again; moving or hiding does nothing.
        panel.revalidate();
    }

    @Override
    public void componentShown(ComponentEvent e) {
        panel.revalidate();
    }
}
