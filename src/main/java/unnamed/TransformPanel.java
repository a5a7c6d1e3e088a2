package unnamed;

import javax.swing.JPanel;

/** The panel of a keyframe selector that holds the keyframe's time, element and position; shown while its mode is on. */
class TransformPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	final KeyframeSelector owner;

	TransformPanel(KeyframeSelector owner) {
		this.owner = owner;
	}
}
