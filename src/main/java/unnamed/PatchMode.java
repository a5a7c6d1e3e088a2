package unnamed;

/** How a patch effect is produced. */
public enum PatchMode {
	VIRTUAL, DEMO_PATCH, DEMO_HQ_FLATTEN, DISABLED;

	/** The name shown to the user. */
	public String getLabel() {
		// The message key is the constant's name, so a renamed constant needs a new message.
		return Messages.get(name());
	}
}
