package unnamed;

import java.awt.Color;

/** Helpers for colours. */
public class ColorUtil {
	public static int getAlpha(Color color) {
		return color.getAlpha();
	}
}
