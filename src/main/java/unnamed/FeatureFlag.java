package unnamed;

import java.util.EnumSet;
import java.util.Set;

/**
 * The features that depend on the edition in force.
 */
public enum FeatureFlag {
	ExportFormat_STEP("STEP export", ActivationState.EXPERT, ActivationState.EDFAVANCEE);

	private final String description;
	private final Set<ActivationState> editions;

	FeatureFlag(String description, ActivationState first, ActivationState... rest) {
		this.description = description;
		// EnumSet.of needs at least one edition, hence first is kept apart from rest.
		this.editions = EnumSet.of(first, rest);
	}

	public String getCode() {
		return name();
	}

	public String getLabel() {
		return description;
	}

	public String getDescription() {
		return description;
	}

	/** Whether the edition in force grants this feature. */
	public boolean isEnabled() {
		// Checked on each call, so a change of edition takes effect at once.
		return editions.contains(Edition.getCurrent());
	}
}
