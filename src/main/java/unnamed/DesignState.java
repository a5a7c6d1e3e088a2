package unnamed;

/** How far a project has come on its way out: being designed, compiled, or published to a folder. */
public enum DesignState {
	DESIGN, COMPILED, PUBLISHED;

	/** The name shown to the user. */
	public String getLabel() {
		// The message key is the name in title case, e.g. COMPILED gives Compiled.
		return Messages.get(name().charAt(0) + name().substring(1).toLowerCase());
	}
}
