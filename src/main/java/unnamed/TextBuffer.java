/*
 * Keeps one text beside the inherited named values; setText replaces it, while append extends it.
 */
package unnamed;

/** A parsed text: its named values. */
public class TextBuffer extends PropertyMap {

	private static final long serialVersionUID = 1L;

	private final StringBuilder text = new StringBuilder();

	public void setText(String value) {
		text.setLength(0);
		text.append(value);
	}

	public void append(String value) {
		text.append(value);
	}

	public String getText() {
		return text.toString();
	}
}
