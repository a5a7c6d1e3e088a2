package unnamed;

import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import options.Choice;
import net.miginfocom.swing.MigLayout;

/** A row of a settings panel: the choices of one setting, the one in force selected. */
public class SettingRow extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JComboBox<Choice> combo = new JComboBox<>();

	public SettingRow(List<Choice> choices, String initialValue, Runnable onChange) {
		setLayout(new MigLayout("insets 0", "[grow,fill]", ""));
		for (Choice choice : choices) {
			combo.addItem(choice);
			// Adding the first item selects it, so when no text matches, the first choice stays
			// selected.
			if (choice.toString().equals(initialValue)) {
				combo.setSelectedItem(choice);
			}
		}
		// The listener is added after filling so that the initial selection does not run onChange.
		if (onChange != null) {
			combo.addActionListener(e -> onChange.run());
		}
		add(combo);
	}

	/** 1 where no choice is selected, else 0. */
	public int getErrorCount() {
		// With items present a selection is kept, so this is 1 only for an empty list or a cleared
		// selection.
		return combo.getSelectedItem() == null ? 1 : 0;
	}

	/** Selects the choice in force; false where none is. */
	public boolean load() {
		for (int i = 0; i < combo.getItemCount(); i++) {
			if (combo.getItemAt(i).isCurrent()) {
				// The first current choice wins, and selecting it runs onChange.
				combo.setSelectedIndex(i);
				return true;
			}
		}
		return false;
	}

	/** Puts the selected choice in force; false where none is selected. */
	public boolean save() {
		Choice choice = (Choice) combo.getSelectedItem();
		if (choice == null) {
			return false;
		}
		choice.select();
		return true;
	}
}
