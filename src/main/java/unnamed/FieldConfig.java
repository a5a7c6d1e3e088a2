package unnamed;

import javax.swing.JComponent;
import javax.swing.JTextField;

/** The configuration of input fields, and the flags that editors check before they take their plain path. */
public class FieldConfig {

	private static final int primary = 1;
	private static final int secondary = 1;

	/** A field that is not shown. */
	public static final FieldConfig NONE = new FieldConfig(Messages.DEFAULT, Messages.DEFAULT, Visibility.HIDDEN,
			JTextField.class);
	private Messages text;
	private Messages tooltip;
	private Visibility state;
	private Class<? extends JComponent> type;
	private int columns;
	private boolean visible = true;

	public static int primaryFlag() {
		return primary;
	}

	public static int secondaryFlag() {
		return secondary;
	}

	/** An input field of the type, with its text and tooltip, shown and editable as the state says. */
	public FieldConfig(Messages text, Messages tooltip, Visibility state, Class<? extends JComponent> type) {
		this.text = text;
		this.tooltip = tooltip;
		this.state = state;
		this.type = type;
	}

	public FieldConfig(Messages text, Messages tooltip, Visibility state, Class<? extends JComponent> type,
			Integer columns, Boolean visible) {
		this(text, tooltip, state, type);
		// Both are unboxed here, so null for either throws a NullPointerException.
		this.columns = columns;
		this.visible = visible;
	}

	public Visibility getState() {
		// A field marked not visible reads as HIDDEN whatever its state.
		return visible ? state : Visibility.HIDDEN;
	}
}
