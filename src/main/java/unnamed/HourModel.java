package unnamed;

import javax.swing.SpinnerNumberModel;

/** The hours of a date and time picker, 0 to 23. */
class HourModel extends SpinnerNumberModel {

	private static final long serialVersionUID = 1L;

	final DateTimePickerDialog owner;

	HourModel(DateTimePickerDialog owner, int value) {
		// The value must lie from 0 to 23 or the model throws; one step is one hour.
		super(value, 0, 23, 1);
		this.owner = owner;
	}
}
