package unnamed;

import javax.swing.JProgressBar;

/** A progress bar from 0 to 100 that also takes a fractional value. */
public class ProgressDialog3 extends JProgressBar {

	private static final long serialVersionUID = 1L;

	public ProgressDialog3() {
		super(0, 100);
	}

	public void setValue(float value) {
		// Rounds to whole per cent: 42.5 shows as 43; values outside 0 to 100 are clamped by the
		// bar's model.
		setValue(Math.round(value));
	}

	public JProgressBar getProgressBar() {
		return this;
	}

	/** Shows the text on the bar. */
	public void setMessage(String message) {
		setString(message);
		// The text is painted only where there is some.
		setStringPainted(message != null && !message.isEmpty());
	}

	public void setCaption(String caption) {
		setMessage(caption);
	}

	public void setIndeterminateMode(boolean indeterminate) {
		setIndeterminate(indeterminate);
	}

	public void setPercent(int percent) {
		setValue(percent);
	}

	/** Shows that work is going on whose end cannot be told. */
	public void setBusy(boolean busy) {
		setIndeterminate(busy);
	}

	/** Shows a level in per cent. */
	public void setLevel(Float level) {
		setValue(level.floatValue());
	}
}
