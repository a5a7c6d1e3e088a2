package unnamed;

/** Whether the application runs in debug mode (set by the launcher from its start options). */
public class DebugFlags {

	public static boolean isEnabled() {
		return AppContext.debugMode;
	}

	/**
	 * isDebug and enabled give the same answer as isEnabled.
	 */
	public static boolean isDebug() {
		return isEnabled();
	}

	public static boolean enabled() {
		return isEnabled();
	}
}
