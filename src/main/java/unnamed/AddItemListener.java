/*
 * On a click, looks up the element picked in the owner panel's primary option combo and the
 * account picked in its primary combo. It then takes the column that BoolFormatter.format returns
 * for the account's balance and appends the element to it, also listing the element by its label
 * in the secondary map and combo.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Gives the chosen element of this schedule's column to the column of the chosen account. */
class AddItemListener implements ActionListener {

	final SettingsPanel owner;

	AddItemListener(SettingsPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		ElementData element = owner.primaryOptions.get((String) owner.primaryOptionCombo.getSelectedItem());
		Account2 target = owner.itemsByName.get((String) owner.primaryCombo.getSelectedItem());
		Column column = target != null ? BoolFormatter.format(target.getBalance()) : null;
		// Stops when either pick matches nothing or the column already holds the element, so a
		// repeated add changes nothing.
		if (element == null || column == null || column.getElements().contains(element))
			return;
		column.getElements().add(element);
		owner.secondaryOptions.put(element.getLabel(), element);
		owner.secondaryOptionCombo.addItem(element.getLabel());
	}
}
