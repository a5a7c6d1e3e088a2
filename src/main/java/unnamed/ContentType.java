package unnamed;

/** What a published project holds; NONE where it is not set. */
public enum ContentType {
	NONE, MODEL, SCENE, DOCUMENT;

	/** The name shown to the user. */
	public String getLabel() {
		// MODEL gives the message key "Model": first letter kept, the rest in lower case.
		return Messages.get(name().charAt(0) + name().substring(1).toLowerCase());
	}
}
