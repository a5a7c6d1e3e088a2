package unnamed;

import javax.swing.JProgressBar;

/** A progress bar from 0 to 100 that also takes a fractional value. */
public class ProgressDialog3 extends JProgressBar {

	private static final long serialVersionUID = 1L;

	public ProgressDialog3() {
		super(0, 100);
	}

	public void setValue(float value) {
		setValue(Math.round(value));
	}

	public javax.swing.JProgressBar getProgressBar() {
		return this;
	}

	/** Shows the text on the bar. */
	public void setMessage(String message) {
		setString(message);
		setStringPainted(message != null && !message.isEmpty());
	}
}
