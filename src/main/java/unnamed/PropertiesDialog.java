package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Shows the name and the note of an entry over the main frame, and takes what the user changes there. */
public class PropertiesDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	public PropertiesDialog(String title, MainFrame frame, Account2 entry) {
		super(frame, title);
		JTextField nameField = new JTextField(entry.getName(), 20);
		JTextField noteField = new JTextField(entry.getNote(), 20);
		// Zero rows means as many as needed, with two columns, so labels and fields alternate.
		JPanel fields = new JPanel(new GridLayout(0, 2));
		fields.add(new JLabel(Messages.get("Name")));
		fields.add(nameField);
		fields.add(new JLabel(Messages.get("Note")));
		fields.add(noteField);
		// The entry changes only on OK. Cancel or closing the window leaves it as it was.
		layOut(this, fields, () -> {
			entry.setName(nameField.getText());
			entry.setNote(noteField.getText());
		});
		setLocationRelativeTo(frame);
	}

	/** Lays the dialog out: the fields above OK and Cancel; OK runs the task, and either closes the dialog. */
	static void layOut(JDialog dialog, Component fields, Runnable onOk) {
		JButton ok = new JButton(Messages.get("OK"));
		ok.addActionListener(e -> {
			onOk.run();
			dialog.dispose();
		});
		JButton cancel = new JButton(Messages.get("Cancel"));
		cancel.addActionListener(e -> dialog.dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		// Neither pack nor setVisible is called here.
		dialog.getContentPane().add(fields, BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		// Pressing Enter presses OK.
		dialog.getRootPane().setDefaultButton(ok);
		// Closing through the window frame disposes the dialog like Cancel, without running the
		// task.
		dialog.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}
}
