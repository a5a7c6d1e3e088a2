package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/** The help button of a schedule dialog: shows the dialog's help text. */
class CommandHandler extends AbstractAction {

	private static final long serialVersionUID = 1L;

	final ScheduleDialog owner;

	CommandHandler(ScheduleDialog owner, String name) {
		super(name);
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// buildMessage is called on each press; the dialog also parents the message box.
		JOptionPane.showMessageDialog(owner, owner.buildMessage());
	}
}
