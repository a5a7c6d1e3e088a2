package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Passes a change of its control to the {@link ViewSettingsDialog} that created it. */
class SpacingChangeListener implements ChangeListener {

    private final ViewSettingsDialog dialog;

    SpacingChangeListener(ViewSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Every change event is pushed to the scene at once, with no check that the value differs.
        dialog.pushToScene();
    }
}
