/*
 * Flips the static always-on-top flag of MainWindow3, applies it to the window's frame, and keeps
 * the toggle control showing the same state.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Keeps the import window above the others, or lets it go. */
class AlwaysOnTopAction extends AbstractAction {

    private static final long serialVersionUID = 1L;

    final MainWindow3 window;

    AlwaysOnTopAction(MainWindow3 window, String name) {
        super(name);
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        MainWindow3.alwaysOnTop = !MainWindow3.alwaysOnTop;
        window.frame.setAlwaysOnTop(MainWindow3.alwaysOnTop);
        // The frame is set even where the window has no toggle.
        if (window.alwaysOnTopToggle != null) {
            window.alwaysOnTopToggle.setSelected(MainWindow3.alwaysOnTop);
        }
    }
}
