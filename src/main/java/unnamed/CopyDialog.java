package unnamed;

import javax.swing.JDialog;
import javax.swing.JTextField;

import geometry.Transform2;

/** Asks for a name and adds a copy of the sequence, with its kind and keyframes, under that name to the account. */
public class CopyDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private final JTextField nameField;

	public CopyDialog(Account model, SaveCallback sequence) {
		setTitle(Messages.get("Copy {0}", sequence.getName()));
		nameField = new JTextField(Messages.get("Copy of {0}", sequence.getName()), 20);
		// The name is trimmed when the copy is made, not while it is typed.
		PropertiesDialog.layOut(this, nameField, () -> model.addSequence(copy(model, sequence, nameField.getText().trim())));
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	static SaveCallback copy(Account model, SaveCallback sequence, String name) {
		// The copy starts with an empty second text and 0, and gets a new Transform2 made from the
		// original's transform, or none where it has none.
		SaveCallback copy = new SaveCallback(model, name, "", 0L,
				sequence.getTransform() == null ? null : new Transform2(sequence.getTransform()));
		copy.setKind(sequence.getKind());
		copy.addKeyframes(sequence.getKeyframes());
		return copy;
	}
}
