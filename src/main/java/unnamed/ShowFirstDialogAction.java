/*
 * Makes the settings panel's fromPicker visible when the action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowFirstDialogAction implements ActionListener {
    final SettingsPanel owner;

	ShowFirstDialogAction(SettingsPanel owner) {
		this.owner = owner;
	}

    public void actionPerformed(ActionEvent e) {
		owner.fromPicker.setVisible(true);
	}
}
