package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Takes the name of the settings panel into its schedule and closes the panel. */
class ApplyListener implements ActionListener {

	final SettingsPanel owner;

	/**
	 * The panel whose title field and schedule this listener works on.
	 */
	ApplyListener(SettingsPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		owner.schedule.setName(owner.titleField.getText());
		owner.setVisible(false);
	}
}
