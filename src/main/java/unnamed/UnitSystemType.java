package unnamed;

/** Where a unit system comes from: the application's presets, or the user, who gives its values. */
public enum UnitSystemType {
	PRESET, USER_DEFINED
}
