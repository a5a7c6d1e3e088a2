package unnamed;

import javax.swing.JPanel;

/** The panel of a camera sequence editor that holds the sequence's position and kind; shown when its check box is set. */
class CameraPanel extends JPanel {

	/**
	 * The serial version is fixed, as Swing components are Serializable.
	 */
	private static final long serialVersionUID = 1L;

	final CameraSequenceEditor owner;

	CameraPanel(CameraSequenceEditor owner) {
		this.owner = owner;
	}
}
