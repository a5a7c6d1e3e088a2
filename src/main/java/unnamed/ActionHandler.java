package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** The help button of the parent picker: shows its help text. */
class ActionHandler extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final ParentPickerFrame owner;

	ActionHandler(ParentPickerFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(owner, owner.buildSummary());
	}
}
