package unnamed;

/** Settings that are on or off. */
public enum Setting {
	DebugMode;

	public boolean isOn() {
		// Every constant reads the same debug flag; which constant is asked makes no difference.
		return DebugFlags.isEnabled();
	}
}
