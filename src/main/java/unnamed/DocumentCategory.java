package unnamed;

/** What a document is made for: a subscription, or a validation process. */
public enum DocumentCategory {
	Subscriptions, ValidationProcess;

	/** The kind of process the category stands for. */
	public int getKind() {
		// The kind is the ordinal, so reordering the constants changes each one's kind.
		return ordinal();
	}
}
