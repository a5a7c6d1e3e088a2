/*
 * On each action event, rebuilds the owner's secondary combo box. It looks up the primary combo's
 * selected name in itemsByName and formats that item's balance into a column. Each element label
 * of the column then fills both secondaryOptions and a fresh model.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

/** When another account is chosen, offers the elements of that account's column in the second option list. */
class PrimaryComboListener implements ActionListener {

	final SettingsPanel owner;

	PrimaryComboListener(SettingsPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		if (owner.secondaryOptionCombo == null)
			return;
		Account2 target = owner.itemsByName.get((String) owner.primaryCombo.getSelectedItem());
		Column column = target != null ? BoolFormatter.format(target.getBalance()) : null;
		// The map is cleared even when no column is found, so an unknown name leaves both lists
		// empty.
		owner.secondaryOptions.clear();
		DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>();
		if (column != null) {
			for (ElementData element : column.getElements()) {
				owner.secondaryOptions.put(element.getLabel(), element);
				model.addElement(element.getLabel());
			}
		}
		owner.secondaryOptionCombo.setModel(model);
	}
}
