package unnamed;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/** The buttons of an editor: OK saves, Cancel cancels, Help shows its description; the bits of the kind (1, 2, 4) say which are shown. */
class ActionPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	static final byte OK = 1, CANCEL = 2, HELP = 4;

	final AbstractEditor owner;

	ActionPanel(AbstractEditor owner, byte buttons) {
		this.owner = owner;
		if ((buttons & OK) != 0) {
			owner.okButton = new JButton(Messages.get("OK"));
			owner.okButton.addActionListener(e -> owner.save());
			add(owner.okButton);
		}
		if ((buttons & CANCEL) != 0) {
			JButton cancel = new JButton(Messages.get("Cancel"));
			cancel.addActionListener(e -> owner.cancel());
			add(cancel);
		}
		if ((buttons & HELP) != 0) {
			JButton help = new JButton(Messages.get("Help"));
			help.addActionListener(e -> JOptionPane.showMessageDialog(owner, owner.getDescription()));
			add(help);
		}
	}
}
