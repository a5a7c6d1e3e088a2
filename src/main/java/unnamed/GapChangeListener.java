package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Passes a change of its control to the {@link ViewSettingsDialog} that created it. */
class GapChangeListener implements ChangeListener {

    private final ViewSettingsDialog dialog;

    GapChangeListener(ViewSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Pushes the whole dialog on every change event, with no check of which value changed.
        dialog.pushToScene();
    }
}
