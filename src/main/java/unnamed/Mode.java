package unnamed;

/** How the view moves: smoothly on its own, or step by step as the user moves it. */
public enum Mode {
	SMOOTH, MANUAL
}
