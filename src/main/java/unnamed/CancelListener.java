package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the settings panel without taking its changes. */
class CancelListener implements ActionListener {

	final SettingsPanel owner;

	CancelListener(SettingsPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		// This only hides the panel; nothing typed into it is applied.
		owner.setVisible(false);
	}
}
