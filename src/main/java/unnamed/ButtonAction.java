package unnamed;

/**
 * What the licence dialog's buttons do, kept as their action command.
 */
public enum ButtonAction {
	NONE,
	ACTIVATE_LICENSE,
	DEACTIVATE_LICENSE;

	/**
	 * Matching is exact and case-sensitive on the constant name; a null or unknown command gives
	 * NONE.
	 */
	public static ButtonAction fromCommand(String command) {
		for (ButtonAction action : values()) {
			if (action.name().equals(command)) {
				return action;
			}
		}
		return NONE;
	}
}
