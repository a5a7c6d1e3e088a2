package unnamed;

/** Switches for optional parts of the program. */
public enum FeatureFlags {
	DebugMode,
	PLATINE_DETECTION,
	EVAL,
	SMART_ONLY,
	ProtectedProjectReading,
	MSCREATOR,
	SafeMode,
	POCFeatures,
	TOUCH_SCREEN,
	MY4D_EXTENDED,
	view3D,
	DEMOL_VIEW,
	CloudSegmentation,
	ObjectConstruction,
	AutoDetection,
	RFTAG,
	VolumeObjectCreation,
	/** The files that are loaded with the project when it opens. */
	ImportAutoload,
	/** The clearance warning before shapes collide. */
	COLLISION;

	/**
	 * Every flag starts off; the state lives in the enum constant, so the whole program shares it.
	 */
	private boolean enabled;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Whether the part can be used here; it is when it is switched on. */
	public boolean isAvailable() {
		return enabled;
	}

	public static boolean isEnabled(FeatureFlags flag) {
		return flag.isEnabled();
	}

	/** Whether any of the flags is switched on. */
	public static boolean anyEnabled(FeatureFlags... flags) {
		// With no flags given, the answer is false.
		for (FeatureFlags flag : flags) {
			if (flag.isEnabled())
				return true;
		}
		return false;
	}
}
