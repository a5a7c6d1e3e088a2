package unnamed;

/** What a scene is built for: to be shown, or to pick from. */
public enum RenderHint {
	DISPLAY,
	PICKING
}
