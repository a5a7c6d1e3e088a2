package unnamed;

/**
 * The distribution a licence is issued for, named in the header of the licence files.
 */
public enum Distribution {
	UNDEFINED(ActivationState.NONE),
	EDFSTANDARD(ActivationState.STANDARD),
	EDFAVANCEE(ActivationState.EDFAVANCEE),
	/** A reseller's distribution: some of its buttons are offered only once the session is unlocked. */
	DISTRIB(ActivationState.STANDARD);

	private final ActivationState state;

	Distribution(ActivationState state) {
		this.state = state;
	}

	public String getLabel() {
		return name();
	}

	/** The edition whose features this distribution grants. */
	public ActivationState getState() {
		return state;
	}

	/** The distribution whose label the text holds (a licence file header), else UNDEFINED. */
	public static Distribution parse(String text) {
		if (text != null) {
			for (Distribution d : values()) {
				// The first constant in declaration order whose label occurs anywhere in the text
				// wins.
				if (d != UNDEFINED && text.contains(d.getLabel())) {
					return d;
				}
			}
		}
		// Null, or text holding no label, gives UNDEFINED; matching is case sensitive.
		return UNDEFINED;
	}

	public static boolean isKnown(Distribution d) {
		return d != null && d != UNDEFINED;
	}
}
