package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JRadioButtonMenuItem;

/**
 * Keeps the overlay tab of a {@link ViewSettingsDialog} in step: when shown, its controls are set from the settings;
 * when hidden, the tint choice is remembered and the documents are updated.
 */
class VisibilityListener2 extends ComponentAdapter {

    private final ViewSettingsDialog dialog;
    private final Runnable updateDocuments;
    private final Runnable syncState;
    private final JRadioButtonMenuItem tintRadio;
    private final JRadioButtonMenuItem contrastRadio;
    private final ViewStateHolder state;

    VisibilityListener2(ViewSettingsDialog dialog, Runnable updateDocuments, Runnable syncState,
            JRadioButtonMenuItem tintRadio, JRadioButtonMenuItem contrastRadio, ViewStateHolder state) {
        this.dialog = dialog;
        this.updateDocuments = updateDocuments;
        this.syncState = syncState;
        this.tintRadio = tintRadio;
        this.contrastRadio = contrastRadio;
        this.state = state;
    }

    @Override
    public void componentShown(ComponentEvent e) {
        // Showing only resyncs the controls; nothing is remembered or pushed to the documents.
        syncState.run();
    }

    @Override
    public void componentHidden(ComponentEvent e) {
        // With neither radio selected the last choice is kept, so tintSelected stays null until
        // one is picked.
        if (tintRadio.isSelected() || contrastRadio.isSelected()) {
            state.tintSelected = tintRadio.isSelected();
        }
        // Documents are updated on every hide, even when the choice did not change.
        updateDocuments.run();
    }
}
