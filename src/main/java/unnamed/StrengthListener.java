package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Counts the patch targets anew when the strength slider of the patch options moves. */
class StrengthListener implements ChangeListener {
	private final PatchOptionsDialog dialog;

	StrengthListener(PatchOptionsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		// Runs on every move of the slider, also while the knob is being dragged.
		dialog.updateInfo();
	}
}
