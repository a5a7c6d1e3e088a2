package unnamed;

import java.awt.BorderLayout;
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
		JPanel fields = new JPanel(new GridLayout(0, 2));
		fields.add(new JLabel(Messages.get("Name")));
		fields.add(nameField);
		fields.add(new JLabel(Messages.get("Note")));
		fields.add(noteField);
		JButton ok = new JButton(Messages.get("OK"));
		ok.addActionListener(e -> {
			entry.setName(nameField.getText());
			entry.setNote(noteField.getText());
			dispose();
		});
		JButton cancel = new JButton(Messages.get("Cancel"));
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(ok);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setLocationRelativeTo(frame);
	}
}
