package unnamed;

/** The unit of volume, the cubic metre, in which volumes are computed. */
public enum VolumeUnit {
	METRE3;

	/** The unit volumes are computed in. */
	public static final VolumeUnit PIVOT = METRE3;

	@Override
	public String toString() {
		// The metre symbol with a superscript three, not the constant's name.
		return "m\u00b3";
	}
}
