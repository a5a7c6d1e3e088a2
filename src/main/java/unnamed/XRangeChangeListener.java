package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Passes a change of its control to the {@link ViewSettingsDialog} that created it. */
class XRangeChangeListener implements ChangeListener {

    private final ViewSettingsDialog dialog;

    XRangeChangeListener(ViewSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Reads the slider's value when the event arrives, not a stored copy.
        dialog.notifyThresholdChanged(dialog.xRangeSlider.getValue(), true);
    }
}
