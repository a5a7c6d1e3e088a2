package unnamed;

import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import geometry.Coordinate;
import geometry.Point3;
import org.jogamp.vecmath.Tuple3d;

/**
 * A titled field of coordinates that the user types, or picks by a click in a view while its selection runs. A
 * change of the value is told to property change listeners of "value".
 */
public class PositionInputField extends JPanel {

	private static final long serialVersionUID = 1L;

	protected final Messages title;
	protected final boolean editable;
	protected final PositionFormat format;
	protected FieldState state;
	/** Where owners put the field's buttons; null where they go in the field itself. */
	protected JPanel buttonPanel;
	protected int columnCount;
	protected LayoutBuilder layoutBuilder;
	protected Point3 currentValue = new Point3();
	private final JTextField[] fields;
	private boolean selecting;

	public PositionInputField(Messages title, boolean editable, PositionFormat format, FieldState state,
			JPanel buttonPanel) {
		this.title = title;
		this.editable = editable;
		this.format = format;
		this.state = state;
		this.buttonPanel = buttonPanel;
		this.columnCount = format.getFieldCount();
		setBorder(new TitledBorder(title == null ? "" : title.toString()));
		// The layout is set before the text fields are added, as each is added with a layout
		// constraint.
		buildLayout();
		// One text field per column of the format.
		fields = new JTextField[columnCount];
		for (int i = 0; i < columnCount; i++) {
			fields[i] = new JTextField(6);
			// Enter in any field reads all the fields at once.
			fields[i].addActionListener(e -> readFields());
			add(fields[i], "growx");
		}
		// reset fires no change, so building the field tells no listener.
		reset();
		syncButtons();
		// The hidden state hides the whole panel.
		setVisible(state != FieldState.HIDDEN);
	}

	/** Whether a pick in the view is running for this field. */
	public boolean hasSelection() {
		return selecting;
	}

	protected void buildLayout() {
		// One growing column per field: three for POSITION3.
		layoutBuilder = new LayoutBuilder("insets 0", "[grow,fill]".repeat(columnCount), "");
		setLayout(layoutBuilder.build());
	}

	/** Sets the value to the origin, telling no one. */
	protected void reset() {
		updateValue(null, new Point3(), false);
	}

	/** Lets the user type where the field is editable and enabled. */
	public void syncButtons() {
		for (JTextField field : fields) {
			field.setEditable(editable && state == FieldState.ENABLED);
		}
	}

	protected void startSelection() {
		selecting = true;
	}

	protected void cancelSelection(boolean repaint) {
		deactivate(repaint);
	}

	/** Ends the pick: the selection that runs in the views gives its result first. */
	protected void endSelection() {
		// The running selection is finished before this field stops selecting.
		SelectionManager.getInstance().finish(true);
		deactivate(false);
	}

	protected synchronized void deactivate(boolean repaint) {
		selecting = false;
		if (repaint) {
			repaint();
		}
	}

	public Point3 getValue() {
		// Returns a copy, so callers cannot change the value held.
		return new Point3(currentValue);
	}

	public void setPosition(Coordinate value) {
		setValue(value);
	}

	/** Shows the position as the value, and tells the listeners. */
	public void setValue(Coordinate value) {
		updateValue(null, new Point3(value.getX(), value.getY(), value.getZ()), true);
	}

	/** Shows the value with the decimals of its kind (three where none is given), and tells the listeners where notify is set. */
	protected void updateValue(ValueKind kind, Tuple3d value, boolean notify) {
		Point3 old = currentValue;
		// The new value is copied, so later changes to the caller's tuple do not reach it.
		currentValue = new Point3(value);
		NumberFormat number = NumberFormat.getInstance(LocaleManager.getLocale());
		// Three decimals by default: 1.23456 shows as 1.235; grouping and the decimal sign follow
		// the locale.
		number.setMaximumFractionDigits(kind == null ? 3 : kind.getDecimals());
		double[] coordinates = { value.x, value.y, value.z };
		// Only as many coordinates as fields are shown: a one-field format shows x alone.
		for (int i = 0; i < fields.length && i < coordinates.length; i++) {
			fields[i].setText(number.format(coordinates[i]));
		}
		if (notify) {
			// The event carries the old value and a copy of the new one.
			firePropertyChange("value", old, new Point3(currentValue));
		}
	}

	/** Takes the typed coordinates as the value; text that is no number leaves the value as it was. */
	private void readFields() {
		// Starts from the current value, so coordinates without a field keep theirs.
		double[] coordinates = { currentValue.x, currentValue.y, currentValue.z };
		try {
			for (int i = 0; i < fields.length && i < coordinates.length; i++) {
				// parse reads a leading number and ignores what follows it; text with no number,
				// empty text included, throws, and the whole read is dropped.
				coordinates[i] = NumberFormat.getInstance(LocaleManager.getLocale()).parse(fields[i].getText().trim())
						.doubleValue();
			}
		} catch (ParseException e) {
			Log.log.debug(Log.describe(e));
			return;
		}
		updateValue(null, new Point3(coordinates[0], coordinates[1], coordinates[2]), true);
	}

	/** While the pick runs, a click on the scene makes the point hit the value and ends the pick. */
	protected synchronized boolean handleClick(MouseInput mouse) {
		// Ignored unless a pick runs and the click hit something; false means the click was not
		// used.
		if (!selecting || mouse == null || mouse.getHit() == null) {
			return false;
		}
		// The value is set and told before the pick ends.
		updateValue(null, mouse.getHit().getPoint(), true);
		endSelection();
		return true;
	}

	/** A position is picked by a click; drags are left to others. */
	protected boolean handleDrag(MouseInput mouse) {
		return false;
	}
}
