package unnamed;

/** How removing something ended: it was removed, the user let it be, or it could not be removed. */
public enum RemoveOutcome {
	SUCCESS, SKIP, FAIL
}
