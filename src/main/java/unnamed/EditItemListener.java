/*
 * Renames the element chosen in the owner's combo box to a label typed into an input dialog,
 * keeping the owner's label-keyed map and the combo's item at that index in step.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/** Asks for a new label of the chosen element of the chosen account's column. */
class EditItemListener implements ActionListener {

	final SettingsPanel owner;

	EditItemListener(SettingsPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		String old = (String) owner.secondaryOptionCombo.getSelectedItem();
		ElementData element = owner.secondaryOptions.get(old);
		if (element == null)
			return;
		String label = JOptionPane.showInputDialog(owner, null, old);
		// A cancelled dialog gives null; that or an empty label leaves the element, map and combo
		// unchanged.
		if (label == null || label.isEmpty())
			return;
		element.setLabel(label);
		owner.secondaryOptions.remove(old);
		owner.secondaryOptions.put(label, element);
		int index = owner.secondaryOptionCombo.getSelectedIndex();
		// Swapping the item in place keeps its position in the list, and selecting that index
		// again restores the choice.
		owner.secondaryOptionCombo.removeItemAt(index);
		owner.secondaryOptionCombo.insertItemAt(label, index);
		owner.secondaryOptionCombo.setSelectedIndex(index);
	}
}
