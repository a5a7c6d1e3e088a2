package unnamed;

import java.text.MessageFormat;

/** Writes the comment lines of the exported summary files. */
public enum CommentFormatter {
	DEFAULT('#');

	private final char prefix;

	CommentFormatter(char prefix) {
		this.prefix = prefix;
	}

	public char prefix() {
		return prefix;
	}

	/** The pattern with its {0}, {1}... filled in. */
	public String format(String pattern, Object... args) {
		// MessageFormat rules apply: a single quote starts quoted text, so write two quotes for an
		// apostrophe.
		return MessageFormat.format(pattern, args);
	}
}
