package unnamed;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

/** A field of a settings panel that shows one axis value. */
public class ValueField {

	/** Whether the value is set. */
	public JCheckBox checkBox;
	public JTextField textField;
}
