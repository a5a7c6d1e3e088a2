package config;

/** Modes of the editor that the user switches on and off. */
public enum Mode {
	/** The options are edited for a demolition. */
	DEMOLITION;

	/**
	 * The single constant carries this state, so the whole program shares it.
	 */
	private boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
