package unnamed;

import javax.swing.JPanel;

/** The optional controls of a settings panel, shown while its check box is ticked. */
class OptionsPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * The settings panel whose check box shows or hides this panel.
	 */
	final SettingsPanel owner;

	OptionsPanel(SettingsPanel owner) {
		this.owner = owner;
	}
}
