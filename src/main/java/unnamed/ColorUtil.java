package unnamed;

import java.awt.Color;

/** Helpers for colours. */
public class ColorUtil {
	public static int getAlpha(Color color) {
		return color.getAlpha();
	}

	/** The colour of the components, 0 to 255, packed as RGB. */
	public static int toRgb(int red, int green, int blue) {
		// The masks keep the low 8 bits of each component, so 256 becomes 0 instead of spilling
		// into the next channel. toRgb(255, 128, 0) is 0xFF8000.
		return (red & 0xff) << 16 | (green & 0xff) << 8 | blue & 0xff;
	}

	/**
	 * The colour that shows a direction: each component of the unit vector, from -1 to 1, as a channel from 0 to 255,
	 * in as many steps as given.
	 */
	public static Color fromVector(float x, float y, float z, int steps) {
		return new Color(channel(x, steps), channel(y, steps), channel(z, steps));
	}

	private static int channel(float component, int steps) {
		// The component is clamped to -1..1, mapped to 0..1 and snapped to the steps. With 4
		// steps, 0 becomes 0.5 and then 128. Zero steps give 0.
		double level = Math.round((Math.max(-1, Math.min(1, component)) + 1) / 2 * steps) / (double) steps;
		return (int) Math.round(255 * level);
	}
}
