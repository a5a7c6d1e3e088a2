package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/** Resets the overlay controls of a {@link ViewSettingsDialog} when its panel gains focus, and updates the documents when it loses it. */
class PanelFocusListener implements FocusListener {

    private final ViewSettingsDialog dialog;
    private final Runnable updateDocuments;
    private final Runnable syncState;

    PanelFocusListener(ViewSettingsDialog dialog, Runnable updateDocuments, Runnable syncState) {
        this.dialog = dialog;
        this.updateDocuments = updateDocuments;
        this.syncState = syncState;
    }

    @Override
    public void focusGained(FocusEvent e) {
        // Runs on every focus gain, temporary ones included.
        syncState.run();
    }

    @Override
    public void focusLost(FocusEvent e) {
        // Runs on every loss, whether or not any value changed.
        updateDocuments.run();
    }
}
