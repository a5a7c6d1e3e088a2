package unnamed;

/** How the propagate and transparency rows of an item panel are shown. */
public class FlagState {

	/**
	 * Both final; a row is changed by making a new state.
	 */
	public final Visibility propagate;
	public final Visibility transparency;

	public FlagState(Visibility propagate, Visibility transparency) {
		this.propagate = propagate;
		this.transparency = transparency;
	}
}
