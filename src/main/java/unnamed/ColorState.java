package unnamed;

/** How the colour, layer, localize and name rows of an item panel are shown. */
public class ColorState {

	/**
	 * All rows are final and set independently, so a change means a new instance.
	 */
	public final Visibility color;
	public final Visibility drawn;
	public final Visibility drawnInMap;
	public final Visibility drawnIn3d;
	public final Visibility localize;
	public final Visibility name;

	/**
	 * All six parameters are Visibility, so swapped arguments still compile. Keep this order.
	 */
	public ColorState(Visibility color, Visibility drawn, Visibility drawnInMap, Visibility drawnIn3d,
			Visibility localize, Visibility name) {
		this.color = color;
		this.drawn = drawn;
		this.drawnInMap = drawnInMap;
		this.drawnIn3d = drawnIn3d;
		this.localize = localize;
		this.name = name;
	}
}
