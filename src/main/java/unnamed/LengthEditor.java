package unnamed;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** An input field for a length, shown and typed in one unit; the value is null while the text is no number. */
public class LengthEditor {

	private final PositionFormat format;
	private final LengthUnit unit;
	private final JTextField field = new JTextField(10);
	private final JPanel panel = new JPanel(new BorderLayout(5, 0));
	private Quantity<LengthUnit> value;

	public LengthEditor(PositionFormat format, LengthUnit unit, Quantity<LengthUnit> value, String name, Messages label) {
		this.format = format;
		this.unit = unit;
		this.value = value;
		field.setName(name);
		if (label != null) {
			panel.add(new JLabel(label.toString()), BorderLayout.WEST);
		}
		panel.add(field, BorderLayout.CENTER);
		panel.add(new JLabel(unit.toString()), BorderLayout.EAST);
		// The field is parsed again on every change the listener reports, so getValue follows the
		// typed text without any commit step.
		ComponentUtil.addChangeListener(field, e -> parse());
	}

	public PositionFormat getFormat() {
		return format;
	}

	public JComponent getEditorComponent() {
		return panel;
	}

	/** The length typed, or null. */
	public Quantity<LengthUnit> getValue() {
		return value;
	}

	/** Shows the value in the field again. */
	public void refresh() {
		// A null value shows as an empty field. Otherwise the value is put in the editor's own
		// unit before it is formatted.
		field.setText(value == null ? "" : CollectionUtils.format(value.convertTo(unit).doubleValue()));
	}

	private void parse() {
		try {
			// Typed numbers are always read in this editor's unit. Text that throws
			// NumberFormatException leaves value null, not the last good number.
			value = new Quantity<>(unit, CollectionUtils.parseDouble(field.getText()));
		} catch (NumberFormatException e) {
			value = null;
		}
	}
}
