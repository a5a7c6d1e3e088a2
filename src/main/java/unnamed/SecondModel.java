package unnamed;

import javax.swing.SpinnerNumberModel;

/** The seconds of a date and time picker, 0 to 59. */
class SecondModel extends SpinnerNumberModel {

	private static final long serialVersionUID = 1L;

	final DateTimePickerDialog owner;

	SecondModel(DateTimePickerDialog owner, int value) {
		// A starting value outside 0 to 59 makes this constructor throw IllegalArgumentException.
		super(value, 0, 59, 1);
		this.owner = owner;
	}
}
