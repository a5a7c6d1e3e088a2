package unnamed;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** The overlay tab of a {@link ViewSettingsDialog}: its rows stacked along the given axis. */
public class OverlayPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final ViewSettingsDialog dialog;
    private final Runnable refresh;

    public OverlayPanel(ViewSettingsDialog dialog, int axis, Runnable refresh) {
        this.dialog = dialog;
        this.refresh = refresh;
        // axis is a BoxLayout constant: Y_AXIS stacks the rows top to bottom.
        setLayout(new BoxLayout(this, axis));
    }

    /** Brings the controls in line with the current settings. */
    public void refreshControls() {
        // Runs the refresh on each call; the constructor never runs it.
        refresh.run();
    }
}
