package unnamed;

/** A text by its message key, shown in the user's language. */
public class LocalizedText {

	private final String key;

	public LocalizedText(String key) {
		this.key = key;
	}

	@Override
	public String toString() {
		// Looked up on each call, so the text follows a change of language.
		return Messages.get(key);
	}
}
