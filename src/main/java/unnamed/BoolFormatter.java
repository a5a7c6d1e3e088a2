package unnamed;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import geometry.Transform2;

/**
 * Static helpers that format values as text and add labelled rows of fields to a panel.
 */
public class BoolFormatter {

	public static String format(boolean value) {
		return String.valueOf(value);
	}

	/** A whole number, such as a time in milliseconds, as it is. */
	public static String format(long value) {
		return String.valueOf(value);
	}

	/** A coordinate or measure with three decimals, in the form that Float.parseFloat reads back. */
	public static String format(double value) {
		// Locale.ROOT always writes a point as the decimal separator, whatever the default locale;
		// for example, 2.5 becomes "2.500" and 1.23456 becomes "1.235".
		return String.format(Locale.ROOT, "%.3f", value);
	}

	/** The column that a balance stands for, or null where it is none. */
	public static Column format(Balance balance) {
		return balance instanceof Column ? (Column) balance : null;
	}

	public static Column toColumn(Balance balance) {
		return format(balance);
	}

	/** The largest unit that the time in milliseconds is a whole number of. */
	public static Unit suggestUnit(long millis) {
		// Units are tried from the last declared down to the second; the first is never tested and
		// is only the fallback, so a time that no other unit takes gives MILLISECONDS.
		Unit[] units = Unit.values();
		for (int i = units.length - 1; i > 0; i--)
			if (millis >= units[i].getMillis() && millis % units[i].getMillis() == 0)
				return units[i];
		return Unit.MILLISECONDS;
	}

	/** A copy of the balance's transform, the identity where it has none; the properties are the state it was taken in. */
	public static Transform2 buildTransform(PropertyMap properties, Balance balance) {
		Transform2 transform = balance == null ? null : balance.getTransform();
		return transform == null ? new Transform2() : new Transform2(transform);
	}

	/**
	 * Adds a row of x, y and z fields to the panel, with the label before them and, where showDiff is set, labels
	 * for their differences after; the fields show the transform's translation. The row counter moves on.
	 */
	public static TranslationFields createTranslationFields(JPanel panel, String label, String prefix,
			Transform2 transform, AtomicInteger row, boolean showDiff) {
		TranslationFields fields = new TranslationFields();
		fields.prefix = prefix;
		fields.showDiff = showDiff;
		// The header and the x, y and z fields share row r; with showDiff the labels take the next
		// row too, so the counter then moves on by two.
		int r = row.getAndIncrement();
		fields.header = new JLabel(label);
		panel.add(fields.header, "cell 0 " + r);
		fields.xField = new JTextField(10);
		fields.yField = new JTextField(10);
		fields.zField = new JTextField(10);
		panel.add(fields.xField, "cell 1 " + r);
		panel.add(fields.yField, "cell 2 " + r);
		panel.add(fields.zField, "cell 3 " + r);
		if (showDiff) {
			int d = row.getAndIncrement();
			fields.xDiffLabel = new JLabel();
			fields.yDiffLabel = new JLabel();
			fields.zDiffLabel = new JLabel();
			panel.add(fields.xDiffLabel, "cell 1 " + d);
			panel.add(fields.yDiffLabel, "cell 2 " + d);
			panel.add(fields.zDiffLabel, "cell 3 " + d);
		}
		fields.showValues(transform, label);
		if (transform == null)
			fields.baseline = new Transform2();
		return fields;
	}

	/** Adds a row to the panel: a check box with the label, which says whether the axis value is set, and its text field. */
	public static ValueField createValueField(JPanel panel, String label, int row, String text, String unit,
			String toolTip, boolean selected, boolean enabled) {
		ValueField field = new ValueField();
		field.checkBox = new JCheckBox(label, selected);
		field.textField = new JTextField(text, 10);
		// toolTip and unit must not be null. An empty tooltip becomes null, which in Swing shows
		// no tooltip at all rather than an empty one.
		field.textField.setToolTipText(toolTip.isEmpty() ? null : toolTip);
		field.checkBox.setEnabled(enabled);
		field.textField.setEnabled(enabled);
		panel.add(field.checkBox, "cell 0 " + row);
		panel.add(field.textField, "cell 1 " + row);
		if (!unit.isEmpty())
			panel.add(new JLabel(unit), "cell 2 " + row);
		return field;
	}

	public static void showValue(AxisValue value, ValueField field) {
		field.checkBox.setSelected(value.enabled);
		// The three-decimal text is what readValue later parses back with Double.parseDouble.
		field.textField.setText(format(value.value));
	}

	/** Takes the field's state into the axis value; an empty text leaves the value as it was. */
	public static void readValue(ValueField field, AxisValue value) {
		// The check box is taken first, so it is stored even when the text then fails to parse.
		value.enabled = field.checkBox.isSelected();
		String text = field.textField.getText().trim();
		if (!text.isEmpty())
			value.value = Double.parseDouble(text);
	}
}
