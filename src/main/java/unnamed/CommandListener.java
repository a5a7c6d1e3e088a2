package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** The help button of the route editor: shows its help text. */
class CommandListener extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final EditorFrame owner;

	CommandListener(EditorFrame owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// buildText is called on each press; the frame also parents the message box.
		JOptionPane.showMessageDialog(owner, owner.buildText());
	}
}
