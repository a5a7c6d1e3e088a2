package unnamed;

/** A text shown to the user as it is. */
public class Notice {

	private final String text;

	public Notice(String text) {
		this.text = text;
	}

	@Override
	public String toString() {
		// Returns the text as it is; a null text gives null.
		return text;
	}
}
