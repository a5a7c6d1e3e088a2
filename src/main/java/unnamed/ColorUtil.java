package unnamed;

import java.awt.Color;

/** Helpers for colours. */
public class ColorUtil {
	public static int getAlpha(Color color) {
		return color.getAlpha();
	}

	/** The colour of the components, 0 to 255, packed as RGB. */
	public static int toRgb(int red, int green, int blue) {
		return (red & 0xff) << 16 | (green & 0xff) << 8 | blue & 0xff;
	}
}
