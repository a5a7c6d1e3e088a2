/*
 * Makes the settings panel's toPicker visible when the action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowSecondDialogAction implements ActionListener {
    final SettingsPanel owner;

	ShowSecondDialogAction(SettingsPanel owner) {
		this.owner = owner;
	}

    public void actionPerformed(ActionEvent e) {
		owner.toPicker.setVisible(true);
	}
}
