package unnamed;

/** The views an element can be shown in, and the view a menu was opened from. */
public enum ViewMode {
	/**
	 * Renaming a constant changes what name() and valueOf give for it.
	 */
	POV, TOP_VIEW, VIEW3D, GROUP_BROWSER, ALL, EXPLORE, AUTOMATIC
}
