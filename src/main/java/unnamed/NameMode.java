package unnamed;

/** Under which name a scan's source file is taken: PLAIN, the file itself. */
public enum NameMode {
	/**
	 * The only constant, so every scan takes the plain file.
	 */
	PLAIN
}
