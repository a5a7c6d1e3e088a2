package unnamed;

/** A field of a settings panel that shows one axis value. */
public class ValueField {

	/** Whether the value is set. */
	public javax.swing.JCheckBox checkBox;
	public javax.swing.JTextField textField;
}
