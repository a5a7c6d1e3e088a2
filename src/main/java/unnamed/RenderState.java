package unnamed;

/** What a shape is rendered for: to be shown, or to pick from. */
public enum RenderState {
	DISPLAY,
	PICKING
}
