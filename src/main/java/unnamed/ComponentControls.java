package unnamed;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;

/** The controls that choose the category of an entry, and the category chosen. */
public class ComponentControls {

	public JCheckBox checkBox;
	public JComboBox<String> comboBox;
	public JButton button;
	/**
	 * Plain public fields; each stays null until a caller sets it.
	 */
	public Category category;
}
