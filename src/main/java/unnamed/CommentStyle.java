package unnamed;

/** How comment lines of the exported text files begin. */
public enum CommentStyle {
	/**
	 * The only style: each comment line begins with the one character '#'.
	 */
	DEFAULT('#');

	private final char prefix;

	CommentStyle(char prefix) {
		this.prefix = prefix;
	}

	public char prefix() {
		return prefix;
	}
}
