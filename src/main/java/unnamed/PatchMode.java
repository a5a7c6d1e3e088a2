package unnamed;

/** How a patch effect is produced. */
public enum PatchMode {
	VIRTUAL, DEMO_PATCH, DEMO_HQ_FLATTEN, DISABLED
}
