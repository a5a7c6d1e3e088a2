package unnamed;

/**
 * The editions that the features are granted to; NONE while no licence is activated.
 */
public enum ActivationState {
	NONE,
	DISCOVERPLUS,
	STANDARD,
	EXPERT,
	EDFAVANCEE;

	public String getLabel() {
		return name();
	}
}
