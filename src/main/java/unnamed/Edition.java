package unnamed;

/**
 * The edition in force, which decides the features that are enabled.
 */
public class Edition {

	/**
	 * Stays NONE until a licence is applied.
	 */
	private static ActivationState current = ActivationState.NONE;
	private static Distribution distribution = Distribution.UNDEFINED;

	/** The distribution of the licence in force. */
	public static Distribution current() {
		return distribution;
	}

	public static ActivationState getCurrent() {
		return current;
	}

	public static void setCurrent(ActivationState state) {
		current = state;
	}

	/** Puts in force the edition that a licence's distribution grants, where the licence read last validated; else none. */
	public static void apply(Distribution distribution) {
		// A distribution counts only where the licence read last validated; otherwise the edition
		// falls back to none.
		Distribution granted = LicenseParser.isValidated() ? distribution : null;
		// State and distribution are set together, so current() and getCurrent() agree.
		setCurrent(granted == null ? ActivationState.NONE : granted.getState());
		Edition.distribution = granted == null ? Distribution.UNDEFINED : granted;
	}

	/** Whether the edition in force is the restricted one, which shows only the basic views. */
	public static boolean isRestricted() {
		// Only the DISCOVERPLUS state counts as restricted.
		return current == ActivationState.DISCOVERPLUS;
	}
}
