package unnamed;

/** How a document stands against its file. */
public enum DocumentStatus {
	UP_TO_DATE
}
