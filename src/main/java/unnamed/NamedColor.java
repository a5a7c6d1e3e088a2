package unnamed;

import java.awt.Color;

import geometry.RgbColor;

/** The plain colours of the views, as AWT colours and as Java 3D colour vectors. */
public enum NamedColor {
	COLOR_WHITE(Color.white),
	COLOR_RED(Color.red),
	COLOR_GREEN(Color.green),
	COLOR_BLUE(Color.blue),
	COLOR_YELLOW(Color.yellow),
	COLOR_LIGHT_GRAY(Color.lightGray),
	COLOR_DARK_GRAY(Color.darkGray),
	COLOR_BLACK(Color.black);

	private final Color color;

	NamedColor(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	public RgbColor getVector() {
		// Each call returns a new vector, so a caller may change it without affecting others.
		return new RgbColor(color);
	}
}
