package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/** Sets the step of a measure panel's spinner to the digit that the caret stands at, as the user moves it. */
public class SpinnerKeyListener extends KeyAdapter {

	private final MeasureSpinnerPanel panel;

	public SpinnerKeyListener(MeasureSpinnerPanel panel) {
		this.panel = panel;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// Runs on release, so the caret has already moved when the step is worked out.
		panel.updateStepSize();
	}
}
