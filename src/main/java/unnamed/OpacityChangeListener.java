package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Passes a change of its control to the {@link ViewSettingsDialog} that created it. */
class OpacityChangeListener implements ChangeListener {

    private final ViewSettingsDialog dialog;

    OpacityChangeListener(ViewSettingsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // The slider's value is taken in hundredths: 75 gives an offset of 0.75.
        dialog.notifyOffsetChanged(dialog.opacitySlider.getValue() / 100.0, true);
    }
}
