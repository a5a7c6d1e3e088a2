package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Passes a change of its control to the {@link ViewSettingsDialog} that created it. */
class RatioChangeListener implements ChangeListener {

    private final ViewSettingsDialog dialog;

    RatioChangeListener(ViewSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The slider holds percent: a position of 75 passes a ratio of 0.75.
        dialog.notifyRatioChanged(dialog.ratioSlider.getValue() / 100.0, true);
    }
}
